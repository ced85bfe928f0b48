/*
 * Follows the same flow as the book choice handler but makes no JsBridge call. Index i picks a key
 * that is stored in the shared static ThemedFragment.nullText. The view model is marked checked, a
 * reload is requested, a toast shows the chosen label, and the document is saved. keys and labels
 * are parallel arrays indexed by the same position.
 */
package app.editor.fragment;

import android.content.DialogInterface;

import app.account.DialogUtils;
import app.editor.save.DocumentSaver;
import app.theme.ui.ThemedFragment;
import app.ui.viewmodel.SearchViewModel;

import kotlin.jvm.internal.Intrinsics;

// 选项监听：记录所选项，刷新状态与内容，提示后保存。
public final class OptionChoiceListener implements DialogInterface.OnClickListener {
    public final EditorActivity owner;
    public final String[] keys;
    public final String[] labels;

    public OptionChoiceListener(EditorActivity owner, String[] keys, String[] labels) {
        this.owner = owner;
        this.keys = keys;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ThemedFragment.nullText = keys[i];
        SearchViewModel searchViewModel = owner.getMarkViewModel();
        if (searchViewModel == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        searchViewModel.setChecked(Boolean.TRUE);
        owner.requestCharaLoad();
        // The toast text is a string resource followed directly by the label, with no separator
        // added here.
        DialogUtils.showToast(owner.parentActivity, owner.getResources().getString(2131755620) + labels[i]);

        // 选项变更后执行保存。
        DocumentSaver documentSaver = owner.getEditHelper();
        if (documentSaver == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        documentSaver.save();
    }
}
