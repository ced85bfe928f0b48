/*
 * A zero-argument function object that, when invoked, passes its stored listener to
 * outer.OooO0O0.OooO0O0.
 */
package androidx.window.layout

import listener.LayoutChangeListener

class Oooo0_2(
    private val outer: o0OoOo0_2,
    private val listener: LayoutChangeListener,
) : () -> Unit {

    override fun invoke() {
        outer.OooO0O0.OooO0O0(listener)
    }
}
