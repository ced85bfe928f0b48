package app.account;

import OooOOO0.OooOOOO.OooO0O0.OooOo;
import OooOOO0.OooOO0_2;

import android.view.ViewTreeObserver;

public final class ViewHeightListener implements ViewTreeObserver.OnPreDrawListener {
   public final ActivityViewHolder host;
   public final OooOo<KeyboardVisibility, OooOO0_2> callback;
   public int lastHeight;

   /**
    * The keyboard counts as visible when the resizable layout is shorter than the non-resizable
    * height minus its own top. The first change (lastHeight -1) is only recorded. Returning false
    * on a change cancels this draw so the next frame uses the new layout.
    */
   public final boolean onPreDraw() {
      int height = this.host.resizableLayout.getHeight();
      boolean changed = false;
      if (height != this.lastHeight) {
         int previousHeight = this.lastHeight;
         if (previousHeight != -1) {
            boolean visible;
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

      return true ^ changed;
   }

   public ViewHeightListener(ActivityViewHolder host, OooOo<? super KeyboardVisibility, OooOO0_2> callback) {
      this.host = host;
      this.callback = (OooOo<KeyboardVisibility, OooOO0_2>) callback;
      this.lastHeight = -1;
   }
}
