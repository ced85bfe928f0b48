/*
 * Opens the AndroidKeyStore once per holder, makes sure an AES key for the install ID exists, and
 * exposes the store, or null when the API level is below 23 or any step fails.
 */
package agent.core.events;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;

/**
 * The AndroidKeyStore holding the install-ID key "fl.install.id.sec.key", created on first use;
 * null where the keystore is not available.
 */
public final class KeyStoreHolder {
    public KeyStore keyStore;

    public KeyStoreHolder() {
        // KeyGenParameterSpec and the AndroidKeyStore AES generator need API 23, so older devices
        // keep keyStore null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore is loaded with a null parameter.
            store.load(null);
            // The key is generated only once; later holders reuse the existing alias.
            if (!store.containsAlias("fl.install.id.sec.key")) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // InstallIdManager supplies its own IV.
                generator.init(new KeyGenParameterSpec.Builder("fl.install.id.sec.key",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setRandomizedEncryptionRequired(false)
                        .build());
                generator.generateKey();
            }
            keyStore = store;
        } catch (Throwable e) {
            AgentLog.log(5, "KeyStoreHolder", "AndroidKeyStore not available: " + e);
            keyStore = null;
        }
    }
}
