/*
 * A pre-draw listener that infers keyboard visibility from height changes in the host's resizable
 * layout. Each time the height changes after the first measurement, it invokes the callback with a
 * KeyboardVisibility. lastHeight starts at -1 so that the first measurement is only recorded.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.ViewTreeObserver;

public final class ViewHeightListener implements ViewTreeObserver.OnPreDrawListener {
   public final ActivityViewHolder host;
   public final Function1<KeyboardVisibility, Unit> callback;
   public int lastHeight;

   public final boolean onPreDraw() {
      int height = this.host.resizableLayout.getHeight();
      boolean changed = false;
      if (height != this.lastHeight) {
         int previousHeight = this.lastHeight;
         if (previousHeight != -1) {
            boolean visible;
            // The keyboard counts as visible when the resizable layout is shorter than the space
            // below its top. With a non-resizable height of 2000 and a top of 100, a height of
            // 1100 is below 1900, so visible is true.
            if (height < this.host.nonResizableLayout.getHeight() - this.host.resizableLayout.getTop()) {
               visible = true;
            } else {
               visible = false;
            }

            this.callback.invoke(new KeyboardVisibility(visible, height, previousHeight));
         }

         this.lastHeight = height;
         changed = true;
      }

      // Returns false when the height changed, which cancels that draw pass so the next one sees
      // the settled layout. An unchanged height returns true.
      return true ^ changed;
   }

   public ViewHeightListener(ActivityViewHolder host, Function1<? super KeyboardVisibility, Unit> callback) {
      this.host = host;
      this.callback = (Function1<KeyboardVisibility, Unit>) callback;
      this.lastHeight = -1;
   }
}
