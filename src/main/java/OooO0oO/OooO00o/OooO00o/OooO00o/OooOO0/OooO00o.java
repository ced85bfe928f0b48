/*
 * Marker for a binder interface; it adds nothing to IInterface.
 */
package OooO0oO.OooO00o.OooO00o.OooO00o.OooOO0;

import android.os.IInterface;

public interface OooO00o extends IInterface {}
