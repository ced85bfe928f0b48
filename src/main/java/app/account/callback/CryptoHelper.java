/*
 * Declares string encryption and decryption, each with a default key or a caller-supplied secret.
 */
package app.account.callback;

public interface CryptoHelper {

    String encryptWithDefaultKey(String encryptData);

    String encrypt(String encryptData, String secret);

    String decrypt(String decryptData, String secret);

    String decryptWithDefaultKey(String decryptData);

}
