/*
 * Watches the editor's text: on each change it keeps a running length in preferences, and after
 * the change it warns about long text, updates the view model keyword, and posts the word count
 * and a preview refresh on the EventBus.
 */
package app.editor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import org.greenrobot.eventbus.EventBus;

import app.account.DialogUtils;
import app.page.sync.SyncMessage;
import app.telemetry.text.TextHelper;

import cn.lantatra.libv.R;

public final class EditorTextWatcher implements TextWatcher {
    public final EditorActivity host;

    public EditorTextWatcher(EditorActivity host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // warn when the text gets very long
        if (host.getContent_input().getText().length() > 600000) {
            DialogUtils.showToast(host.parentActivity, host.getString(R.string.filetoolarge));
        }

        host.getMarkViewModel().setKeyword(editable.toString());
        // 字数统计输出
        int flag = host.getContent_input().getWordStatistic();
        EventBus.getDefault().post(new SyncMessage("changeWordCount", TextHelper.concatInt("", flag)));
        //更新预览
        TextHelper.sendPair("PreView","",EventBus.getDefault());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Adds the net change to the saved length: a stored 100 with 5 characters replacing 3
        // gives 102.
        int flag = host.getStore().preferences.getInt("length", -1);
        host.getStore().editor.putInt("length", count - before + flag);
        host.getStore().editor.commit();
    }
}
