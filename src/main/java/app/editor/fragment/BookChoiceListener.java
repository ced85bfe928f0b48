/*
 * Handles a choice in a list dialog. Index i picks a key that is stored in the shared static
 * ThemedFragment.userToken. The owner's view model is then marked checked, a reload is requested,
 * "book" is sent through the JsBridge, a toast names the chosen label, and the document is saved.
 * keys and labels are parallel arrays in the same order.
 */
package app.editor.fragment;

import android.content.DialogInterface;

import app.account.DialogUtils;
import app.account.callback.JsBridge;
import app.editor.save.DocumentSaver;
import app.theme.ui.ThemedFragment;
import app.ui.viewmodel.SearchViewModel;

import kotlin.jvm.internal.Intrinsics;

// 选择监听：记录所选项，刷新状态与内容，发送 "book" 命令，提示后保存。
public final class BookChoiceListener implements DialogInterface.OnClickListener {
    public final EditorActivity owner;
    public final String[] keys;
    public final String[] labels;

    public BookChoiceListener(EditorActivity owner, String[] keys, String[] labels) {
        this.owner = owner;
        this.keys = keys;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i must be a valid index into both keys and labels, or an ArrayIndexOutOfBoundsException
        // is thrown before anything else changes.
        ThemedFragment.userToken = keys[i];
        SearchViewModel searchViewModel = owner.getMarkViewModel();
        if (searchViewModel == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        searchViewModel.setChecked(Boolean.TRUE);
        owner.requestCharaLoad();
        JsBridge jsBridge = owner.getTxt();
        if (jsBridge == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        jsBridge.loadAll("book", 2);
        DialogUtils.showToast(owner.parentActivity, owner.getResources().getString(2131755621) + labels[i]);

        DocumentSaver documentSaver = owner.getEditHelper();
        if (documentSaver == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        documentSaver.save();
    }
}
