/*
 * Enforces a non-null argument for Kotlin callers, and otherwise does nothing with the value.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecksKt {
   public static final void log(String value) {
      // On null, Intrinsics.checkNotNullParameter throws. The Java "throw null" after it raises a
      // NullPointerException, so this branch can never return.
      if (value == null) {
         Intrinsics.checkNotNullParameter(value, "s");
         throw null;
      }
   }
}
