package androidx.recyclerview.widget

/**
 * A diagonal run of matching items between the old and the new list (DiffUtil's snake), as the
 * diff result in Oooo0_2 walks it: start x (old), start y (new), length, and its two flags.
 */
class o00O0O_2 {
    @JvmField var OooO00o = 0
    @JvmField var OooO0O0 = 0
    @JvmField var OooO0OO = 0
    @JvmField var OooO0Oo = false
    @JvmField var OooO0o0 = false
}
