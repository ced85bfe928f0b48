package app.account;

import OooOOO0.OooOOOO.OooO0OO.OooOO0O_2;

public final class NullChecksKt {
   public static final void checkNotNull(String value) {
      if (value == null) {
         // If this call returns, throw null raises NullPointerException, so a null value never
         // passes.
         OooOO0O_2.OooO0oO("s");
         throw null;
      }
   }
}
