/*
 * Watches the editor's text. After each change it warns when the content is longer than 600000
 * characters and copies the full content into the view model's keyword. During each change it
 * posts a "changeTitle" SyncMessage on the default EventBus. That message carries the title
 * field's text, read from getTitle_input, not the text that changed.
 */
package app.editor.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.account.DialogUtils;
import app.page.sync.SyncMessage;
import app.ui.viewmodel.SearchViewModel;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

// 文本监听：内容变化后更新关键字，并发送标题变更事件。
public final class ContentTextWatcher implements TextWatcher {
    public final EditorActivity owner;

    public ContentTextWatcher(EditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        EditText editText = owner.getContent_input();
        if (editText == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // 内容超过长度上限时给出提示。
        if (editText.getText().length() > 600000) {
            DialogUtils.showToast(owner.parentActivity, owner.getString(2131755612));
        }
        // 每次编辑后用最新内容更新关键字。
        SearchViewModel searchViewModel = owner.getMarkViewModel();
        if (searchViewModel == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        EditText editText2 = owner.getContent_input();
        if (editText2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        searchViewModel.setKeyword(editText2.getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 文本变化时发送标题变更事件。
        EventBus bus = EventBus.getDefault();
        EditText editText = owner.getTitle_input();
        if (editText == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        bus.post(
                new SyncMessage("changeTitle", editText.getText().toString()));
    }
}
