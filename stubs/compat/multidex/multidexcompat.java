package compat.multidex;

import android.content.Context;

import androidx.multidex.MultiDex;

import java.io.File;

/**
 * Stand-in for the inlined MultiDex internals that Libv calls: the VM check, and the install, which
 * hands on to androidx.multidex.MultiDex.
 */
public final class multidexcompat {
    /** A VM of version 2.1 or later (ART, or any JVM) loads every dex file itself. */
    public static final boolean vmMultidexCapable = isVmMultidexCapable(System.getProperty("java.vm.version"));

    private static boolean isVmMultidexCapable(String version) {
        if (version == null) return false;
        String[] parts = version.split("[^0-9]+");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            return major > 2 || (major == 2 && minor >= 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void installSecondaryDexes(Context context, File sourceApk, File dataDir, String secondaryFolderName,
                                             String prefsKeyPrefix, boolean reinstallOnPatchRecoverableException) {
        MultiDex.install(context);
    }
}
