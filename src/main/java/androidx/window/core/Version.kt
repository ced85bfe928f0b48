/*
 * A comparable version number whose equality, hash and ordering use only major, minor and patch,
 * while the name shows up only in toString.
 */
package androidx.window.core

import java.math.BigInteger

/**
 * Holds the major, minor, patch version, and the name of the version.
 */
class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val OooOO0o: String,
) : Comparable<Version> {

    /**
     * Packs the parts into 32-bit slots, so 1.2.3 becomes (1 shl 64) or (2 shl 32) or 3 and orders
     * by major, then minor, then patch for non-negative parts; it is computed on the first
     * compareTo.
     */
    private val bigInteger: BigInteger by lazy {
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32)
            .or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32)
            .or(BigInteger.valueOf(patch.toLong()))
    }

    /**
     * Ignores OooOO0o, which keeps equals consistent with hashCode; versions that differ only in
     * name compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Version) {
            return false
        }
        return this.major == other.major && this.minor == other.minor && this.patch == other.patch
    }

    override fun compareTo(other: Version): Int {
        return this.bigInteger.compareTo(other.bigInteger)
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // Version(1, 2, 3, "rc") prints 1.2.3-rc, and a blank name drops the suffix.
        return "$major.$minor.$patch" + if (OooOO0o.isBlank()) "" else "-$OooOO0o"
    }

    companion object {
        /**
         * Version 0.1.0 with an empty name.
         */
        @JvmField
        val OooOOO: Version

        init {
            Version(0, 0, 0, "")
            OooOOO = Version(0, 1, 0, "")
            Version(1, 0, 0, "")
        }
    }
}
