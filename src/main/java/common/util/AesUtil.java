package common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for note contents and account secrets. The key (and the IV, when one is given) is the UTF-8
 * text cut or zero-padded to 16 bytes; an empty IV means ECB, any other CBC. Cipher text travels as
 * Base64. The signature check compares the installed signing certificate with the release one.
 */
public final class AesUtil {
    /** SHA-1 of the release signing certificate. The first commit does not hold it, so no signature passes. */
    private static final String RELEASE_SIGNATURE = null;

    private AesUtil() {
    }

    private static byte[] block(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(block(key), "AES");
        Cipher cipher;
        if (iv == null || iv.isEmpty()) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, spec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, spec, new IvParameterSpec(block(iv)));
        }
        return cipher;
    }

    public static String encryptString(String data, String key, String iv) throws Exception {
        return encryptString2Base64(data, key, iv);
    }

    public static String encryptString2Base64(String data, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptString(String data, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    /** Hex SHA-1 of the first signing certificate, or null when it can't be read. */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkSignature(String signature) {
        return signature != null && signature.equals(RELEASE_SIGNATURE);
    }
}
