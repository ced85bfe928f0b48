/*
 * Stateless callback that stops the shared AnimatorHolder animator and detaches all its update
 * listeners, so an interrupted height animation no longer changes its view.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearAnimationAction extends Lambda<Unit> implements Function0<Unit> {
    public static final ClearAnimationAction INSTANCE = new ClearAnimationAction();

    public ClearAnimationAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        AnimatorHolder animatorHolder = AnimatorHolder.INSTANCE;
        AnimatorHolder.animator.cancel();
        AnimatorHolder holder = AnimatorHolder.INSTANCE;
        AnimatorHolder.animator.removeAllUpdateListeners();
        return Unit.INSTANCE;
    }
}
