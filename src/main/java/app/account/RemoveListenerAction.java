package app.account;

import OooOOO0.OooOOOO.OooO0O0.OooO00o;
import OooOOO0.OooOOOO.OooO0OO.OooOOO0_2;
import OooOOO0.OooOO0_2;

public final class RemoveListenerAction extends OooOOO0_2 implements OooO00o<OooOO0_2> {
   public final ActivityViewHolder host;
   public final ViewHeightListener listener;

   /**
    * Removes the listener from nonResizableLayout's tree observer, so it must have been registered
    * on that same observer.
    */
   public OooOO0_2 invoke() {
      this.host.nonResizableLayout.getViewTreeObserver().removeOnPreDrawListener(this.listener);
      return OooOO0_2.OooO00o;
   }

   public RemoveListenerAction(ActivityViewHolder host, ViewHeightListener listener) {
      super(0);
      this.host = host;
      this.listener = listener;
   }
}
