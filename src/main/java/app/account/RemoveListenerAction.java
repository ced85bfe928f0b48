/*
 * A no-argument Kotlin function object that unregisters a ViewHeightListener from the pre-draw
 * observer of the host's non-resizable layout.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoveListenerAction extends Lambda<Unit> implements Function0<Unit> {
   public final ActivityViewHolder host;
   public final ViewHeightListener listener;

   public Unit invoke() {
      this.host.nonResizableLayout.getViewTreeObserver().removeOnPreDrawListener(this.listener);
      return Unit.INSTANCE;
   }

   public RemoveListenerAction(ActivityViewHolder host, ViewHeightListener listener) {
      // The 0 passed to Lambda is its arity, matching Function0.
      super(0);
      this.host = host;
      this.listener = listener;
   }
}
