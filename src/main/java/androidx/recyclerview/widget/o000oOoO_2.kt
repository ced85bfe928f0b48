package androidx.recyclerview.widget

/**
 * A move whose other end is not dispatched yet (DiffUtil's postponed update): position in its own
 * list, current position, and whether it is the removal side.
 */
class o000oOoO_2 {
    @JvmField var OooO00o = 0
    @JvmField var OooO0O0 = 0
    @JvmField var OooO0OO = false
}
