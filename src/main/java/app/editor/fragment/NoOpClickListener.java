/*
 * It holds no state; the single shared INSTANCE serves any dialog button whose click needs no
 * handling.
 */
package app.editor.fragment;

import android.content.DialogInterface;

// 空 onClick：对话框按钮仅用于关闭且无附加逻辑时使用。
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
