/*
 * Receives an ObservableScrollView with its new and previous scroll offsets.
 */
package app.account.callback;

import cn.lantatra.libv.widget.ObservableScrollView;

public interface OnScrollChangedListener {
    void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy);
}
