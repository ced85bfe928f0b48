/*
 * It holds no state, so the single INSTANCE can be shared by every dialog that needs a listener.
 */
package app.editor.fragment;

import android.content.DialogInterface;

// 空 onClick：调用方必须绑定监听器，但不需要执行逻辑时使用。
public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
