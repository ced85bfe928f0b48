package app.account;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardHeightProvider {
    public View decorView;
    public KeyboardListener listener;
    public int lastHeight;

    public interface KeyboardListener {
        void onKeyboardHidden(int height);
        void onKeyboardShown(int height);
    }

    public KeyboardHeightProvider(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnPreDrawListener(() -> {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int height = r.height();

            // 初始化 lastHeight
            if (lastHeight == 0) {
                lastHeight = height;
                return true;
            }

            // 高度未变化，直接返回
            if (lastHeight == height) {
                return true;
            }

            // 键盘高度变化的处理逻辑
            int keyboardHeightChange = lastHeight - height;
            // Changes of 200 px or less are ignored and lastHeight is kept, so small shifts count
            // against the last accepted height. A drop from 2000 to 1200 calls
            // onKeyboardShown(800), and a rise of over 200 calls onKeyboardHidden.
            if (keyboardHeightChange > 200) {
                if (listener != null) listener.onKeyboardShown(keyboardHeightChange);
                lastHeight = height; // 只有有显著变化时更新 lastHeight
            } else if (height - lastHeight > 200) {
                if (listener != null) listener.onKeyboardHidden(height - lastHeight);
                lastHeight = height;
            }

            return true;
        });
    }

}
