/*
 * A flow collector with two behaviors, chosen by which constructor ran and recorded in branch. In
 * the first, each emitted request and size pair replaces the state held in a shared Ref. It then
 * either sets the owner's state to OooO0o_2.OooO00o when the draw area is too small, or cancels
 * the owner's job and launches a new one in the given scope. In the second, each value goes to the
 * wrapped collector through withContextUndispatched, using thread context elements computed once
 * at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coil.compose

import geometry.DrawSize
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.launch
import request.ImageLoadRequest

// branch 0 collects (request, size) pairs; branch 1 forwards values into another coroutine context.
class Oooo000_2 : FlowCollector<Any?> {

    /**
     * 0 or 1, set by the constructor. It selects the emit path and fixes how holder, owner and
     * scope are cast there.
     */
    val branch: Int
    val holder: Any?
    val owner: Any?
    val scope: Any?

    constructor(
        holder: Ref.ObjectRef<OooO0OO_2?>,
        owner: o000oOoO_2,
        scope: CoroutineScope,
    ) {
        branch = 0
        this.holder = holder
        this.owner = owner
        this.scope = scope
    }

    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) {
        branch = 1
        this.holder = context
        this.owner = threadContextElements(context)
        // Wrapping emit in a lambda gives withContextUndispatched the suspend block it expects.
        val emitRef: suspend (Any?) -> Unit = { collector.emit(it) }
        this.scope = emitRef
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                val (source, size) = value as Pair<ImageLoadRequest, DrawSize>

                val holderRef = holder as Ref.ObjectRef<OooO0OO_2?>
                // Read before the Ref is overwritten, so this emission's request can be compared
                // with the previous one.
                val oldState: OooO0OO_2? = holderRef.element
                val task = owner as o000oOoO_2
                val currentState = task.OooOOo.value as OooOOO0_2

                val newState = OooO0OO_2(currentState, source, size)
                holderRef.element = newState

                // Without an explicit size, a draw area of at most half a pixel yields the empty state.
                if (source.spec.sizeSpec == null &&
                    size != DrawSize.Unspecified &&
                    (size.width <= 0.5f ||
                        size.height <= 0.5f)
                ) {
                    task.OooOOo.OooO0Oo(OooO0o_2.OooO00o)
                } else if (currentState == OooO0o_2.OooO00o || oldState?.OooO0O0 != source) {
                    // The earlier job is cancelled so it does not keep running alongside the new
                    // one.
                    task.OooOO0O?.cancel(null)
                    task.OooOO0O = (scope as CoroutineScope).launch(block = OooOOO_2(task, newState, null))
                }
            }
            else -> {
                withContextUndispatched(
                    holder as CoroutineContext,
                    value,
                    owner as Any,
                    scope as suspend (Any?) -> Unit,
                )
            }
        }
    }
}
