/*
 * Registers the RECEIVE_BOOT_COMPLETED, ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION
 * permissions for spoofing with Condom's kit registry; the single shared INSTANCE is what gets
 * passed to CondomOptions.addKit.
 */
package cn.lantatra.libv.base;

import android.Manifest;

import com.oasisfeng.condom.CondomKit;

public final class LibvPermissionKit implements CondomKit {

    public static final LibvPermissionKit INSTANCE = new LibvPermissionKit();
    @Override
    public final void onRegister(CondomKitRegistry registry) {
        registry.addPermissionSpoof(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        registry.addPermissionSpoof(Manifest.permission.ACCESS_COARSE_LOCATION);
        registry.addPermissionSpoof(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
