package coil.compose

import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class Oooo0_2(
    private val owner: o000oOoO_2,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val ref = Ref.ObjectRef<OooO0OO_2?>()

        val requestFlow = snapshotFlow(OooOOOO_2(owner))

        val sizeFlow = snapshotFlow(OooOo00_2(owner))

        val flowCollector = Oooo000_2(ref, owner, scope)

        // Pairs the latest request with the latest size and hands each pair to the collector.
        combine(requestFlow, sizeFlow, ::Pair).collect(flowCollector)
    }
}
