/*
 * Creates, stores and caches a per-installation identifier of random bytes, kept encrypted in a
 * file under the no-backup directory. getOrCreateId first tries decryptStored with the key from
 * getKeyStoreKey, and only when that yields nothing builds a new ID from a random UUID and saves
 * it with encryptAndStore. The key comes from the Android KeyStore on API 23 (M) and later, and
 * below that from a PBKDF2 derivation of the API key. The constructor sets up the storage objects,
 * moves a value readable with the derived key over to the KeyStore key on M and later, then loads
 * the ID.
 */
package agent.core.events;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.telemetry.text.TextHelper;

public class InstallIdManager {
    public KeyStoreHolder keyStoreHelper = null;
    /**
     * Filled by getOrCreateId; while it is null, the next call reads or regenerates the ID.
     */
    public byte[] cachedId = null;
    public CachedValueStore<EncryptedBlob> storage = null;
    public final CipherCache<byte[]> bytesStore;

    // Derives an AES key from the API key, salted with a hash of the package name.
    public static SecretKey deriveLegacyKey() {
        AgentCore core = AgentCore.instance;
        String key = core.apiKey;
        String packageName = PackageInfoHelper.getPackageName(core.appContext);
        // An empty package name uses Long.MIN_VALUE as the salt value; the eight salt bytes are
        // that long in big-endian order.
        long hash = !TextUtils.isEmpty(packageName) ? CommonUtils.hashString(packageName) : -9223372036854775808L;
        byte[] salt = ByteBuffer.allocate(8).putLong(hash).array();

        try {
            // 1000 iterations and 256 output bits give a 32-byte AES key, and the same API key and
            // package name always yield the same key.
            PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, 1000, 256);
            SecretKey secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec);
            return new SecretKeySpec(secretKey.getEncoded(), "AES");
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            Log.getStackTraceString(e);
            // Returns null when the key factory is unavailable, so callers then have no usable
            // key.
            return null;
        }
    }

    /**
     * Deletes the ID file, then writes one blob: the data encoded by bytesStore's codec and
     * encrypted with a random 16-byte IV, or, when the key is missing or the cipher fails, the raw
     * data flagged unencrypted with an empty IV. Returns false when an IOException is raised.
     */
    public final boolean encryptAndStore(byte[] data, CipherCache.CipherAlgorithm algorithm) {
        try {
            FileHelper.deleteRecursively(getIdFile());
            byte[] encrypted = null;
            byte[] iv = null;

            try {
                SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
                iv = new byte[16];
                sr.nextBytes(iv);
            } catch (NoSuchAlgorithmException e) {
                Log.getStackTraceString(e);
            }

            IvParameterSpec ivParams = new IvParameterSpec(iv);
            Key key = getKeyStoreKey();
            if (data != null && key != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The plaintext is the codec's encoding, not the raw bytes; decryptStored undoes
                // it with the same serializer after decrypting.
                bytesStore.serializer.write(out, data);
                byte[] plain = out.toByteArray();
                try {
                    Cipher cipher = Cipher.getInstance(algorithm.transformation);
                    cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
                    encrypted = cipher.doFinal(plain);
                } catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                    e.getMessage();
                }
            }
            // The algorithm's ordinal is stored as keyType, which ties stored files to the enum
            // order: reordering CipherAlgorithm constants changes which transformation old files
            // are decrypted with.
            EncryptedBlob blob = encrypted != null ? new EncryptedBlob(encrypted, iv, true, algorithm.ordinal()) : new EncryptedBlob(data, new byte[0], false, algorithm.ordinal());
            storage.write(blob);
            return true;
        } catch (IOException e) {
            e.getMessage();
            Log.getStackTraceString(e);
            return false;
        }
    }

    /**
     * Returns the stored ID bytes or null. An unencrypted blob's data is returned as is, without
     * using the key; an encrypted one needs a non-null key, an IV and data. It yields null on any
     * cipher error, on IOException or when no blob exists.
     */
    public final byte[] decryptStored(Key key) {
        try {
            EncryptedBlob blob = storage.read();
            if (blob != null) {
                if (blob.encrypted) {
                    byte[] iv = blob.iv;
                    byte[] encryptedData = blob.data;
                    int storedKeyType = blob.keyType;
                    // Maps the stored keyType back to the enum constant with that ordinal; an
                    // ordinal with no match keeps NONE.
                    CipherCache.CipherAlgorithm[] values = CipherCache.CipherAlgorithm.values();
                    CipherCache.CipherAlgorithm algorithm = CipherCache.CipherAlgorithm.NONE;
                    int i = 0;

                    while (i < values.length) {
                        if (values[i].ordinal() == storedKeyType) {
                            algorithm = values[i];
                            break;
                        }
                        ++i;
                    }

                    if (iv != null && encryptedData != null) {
                        IvParameterSpec ivParams = new IvParameterSpec(iv);
                        if (key == null) {
                            return null;
                        }
                        byte[] decrypted;
                        try {
                            Cipher cipher = Cipher.getInstance(algorithm.transformation);
                            cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
                            decrypted = cipher.doFinal(encryptedData);
                        } catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException e) {
                            e.getMessage();
                            return null;
                        }
                        // Decoding with bytesStore's serializer reverses the encoding applied in
                        // encryptAndStore.
                        return (byte[]) bytesStore.serializer.read(new ByteArrayInputStream(decrypted));
                    }
                    return null;
                }

                return blob.data;
            }
        } catch (IOException e) {
            return null;
        }

        return null;
    }

    /**
     * Below M the key is derived anew on each call. On M and later it is looked up by alias in the
     * holder's KeyStore, and null is returned when the store is absent or the key cannot be
     * loaded. A null key makes encryptAndStore save unencrypted data and makes decryptStored
     * return null for encrypted blobs.
     */
    public final Key getKeyStoreKey() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return deriveLegacyKey();
        } else {
            KeyStoreHolder holder = keyStoreHelper;
            Key key = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyStore keyStore = holder.keyStore;
                if (keyStore != null) {
                    try {
                        key = keyStore.getKey("fl.install.id.sec.key", null);
                    } catch (UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException ignored) {
                        // the key stays null when it cannot be loaded
                    }
                }
            }

            return key;
        }
    }

    /**
     * Field setup must come first, because decryptStored and getOrCreateId use storage, bytesStore
     * and keyStoreHelper. The SerializerFactory returns the same blob serializer for every
     * version.
     */
    public InstallIdManager() {
        storage = new CachedValueStore<>(getIdFile(), "installationNum", 1, new SerializerFactory<EncryptedBlob>() {
            @Override
            public final ObjectSerializer<EncryptedBlob> forVersion(int version) {
                return new EncryptedBlob.EncryptedBlobSerializer();
            }
        });
        bytesStore = new CipherCache<>(new ByteArrayCodec());
        keyStoreHelper = new KeyStoreHolder();
        SecretKey legacyKey = deriveLegacyKey();
        // A non-null result means the file holds a value encrypted with the derived key. On M and
        // later it is re-encrypted under the KeyStore key with CRYPTO_ALGO_PADDING_7; below M the
        // derived key is already the one getKeyStoreKey returns, so nothing changes.
        byte[] legacyKeyValue = this.decryptStored(legacyKey);
        if (legacyKeyValue != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FileHelper.deleteRecursively(getIdFile());
            this.encryptAndStore(legacyKeyValue, CipherCache.CipherAlgorithm.CRYPTO_ALGO_PADDING_7);
        }

        // Loads or creates the ID once here, so later calls can be served from cachedId.
        this.getOrCreateId();
    }

    /**
     * The storage object and the deletes in encryptAndStore and the constructor all use this same
     * path, named installationNum, under the no-backup directory.
     */
    public static File getIdFile() {
        return new File(TextHelper.appendBoth(new StringBuilder()
                .append(FileHelper.getNoBackupDir().getPath()), File.separator, "installationNum"));
    }

    /**
     * Synchronized so that concurrent first calls cannot each generate and store a different ID.
     * Below M a new ID is stored with CRYPTO_ALGO_PADDING_5, otherwise with CRYPTO_ALGO_PADDING_7.
     */
    public final synchronized byte[] getOrCreateId() {
        byte[] res = cachedId;
        if (res == null) {
            CipherCache.CipherAlgorithm algorithmType;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                algorithmType = CipherCache.CipherAlgorithm.CRYPTO_ALGO_PADDING_5;
            } else {
                algorithmType = CipherCache.CipherAlgorithm.CRYPTO_ALGO_PADDING_7;
            }

            res = this.decryptStored(this.getKeyStoreKey());
            if (res == null) {
                String uuidString = UUID.randomUUID().toString().toLowerCase(Locale.ENGLISH);
                res = null;
                if (!TextUtils.isEmpty(uuidString)) {
                    // Removing every non-hex run strips the four hyphens of the 36-character UUID
                    // text and leaves 32 hex digits. For example,
                    // 123e4567-e89b-12d3-a456-426614174000 becomes
                    // 123e4567e89b12d3a456426614174000, which CommonUtils.hexToBytes then
                    // receives.
                    uuidString = uuidString.replaceAll("[^a-f0-9]+", "");
                    // An odd digit count leaves res null, and encryptAndStore then saves a null
                    // payload.
                    if (uuidString.length() % 2 != 0) {
                        "Input string must contain an even number of characters ".concat(uuidString);
                    } else {
                        res = CommonUtils.hexToBytes(uuidString);
                    }
                }

                this.encryptAndStore(res, algorithmType);
            }

            // A null result is cached as null too, so the next call tries again.
            cachedId = res;
        }

        return res;
    }
}
