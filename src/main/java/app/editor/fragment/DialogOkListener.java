/*
 * Dialog button handler that deletes the file at the fragment's exportPath when pressed; the path
 * is read at click time and the button index is ignored.
 */
package app.editor.fragment;

import android.content.DialogInterface;

import app.account.FileUtils;

import cn.lantatra.libv.view.MainFragment;

public class DialogOkListener implements DialogInterface.OnClickListener {

    public final MainFragment fragment;

    public DialogOkListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FileUtils.deleteFile(fragment.exportPath);
    }
}
