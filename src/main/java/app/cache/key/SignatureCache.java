/*
 * Caches one Glide Key per package name, built from the package's versionCode, so the key differs
 * between app versions. Lookups are lock-free through a ConcurrentHashMap.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SignatureCache
{

	public static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap();

	public SignatureCache()
	{}

    public static Key forPackage(Context context)
    {
        String pkgName = context.getPackageName();
        Key signature = cache.get(pkgName);
        if (signature == null) {
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Ignored.
                context.getPackageName();
            }
            // If the package lookup fails, a random UUID string is used instead. This gives a key
            // matching nothing from earlier runs, and the map reuses it for the rest of the
            // process.
            String versionCode = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
            signature = new ObjectKey(versionCode);
            // putIfAbsent settles races: if another thread stored a key first, that key is
            // returned, so every caller shares one key per package.
            Key existing = cache.putIfAbsent(pkgName, signature);
            if (existing != null) {
            	signature = existing;
            }
        }
        return signature;
    }


}
