/*
 * An exception type that carries only a message.
 */
package androidx.window.core

class Oooo0_2(message: String) : Exception(message)
