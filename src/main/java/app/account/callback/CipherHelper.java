/*
 * Implements CryptoHelper by passing each call to AesUtil, either with a built-in default key or
 * with the given secret. Every method stores its output in the shared result field and returns it.
 */
package app.account.callback;

import common.util.AesUtil;

public class CipherHelper implements CryptoHelper {
    public String result;

    @Override
    public String encryptWithDefaultKey(String encryptData) {

        try {
            result = AesUtil.encryptString(encryptData, "ENCRYPTION_KEY_PLACEHOLDER", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception is only printed, so the method returns whatever result already held: the
        // last successful output, or null before any.
        return result;
    }

    @Override
    public String encrypt(String encryptData, String secret) {
        try {
            result = AesUtil.encryptString(encryptData, secret, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public String decrypt(String decryptData, String secret) {
        try {
            result = AesUtil.decryptString(decryptData, secret, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String decryptWithDefaultKey(String decryptData) {
        try {
            result = AesUtil.decryptString(decryptData, "ENCRYPTION_KEY_PLACEHOLDER", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
