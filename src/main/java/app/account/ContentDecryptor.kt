/*
 * Decrypts a string with a CryptoHelper, using the default-key path when the preferences hold no
 * safe_key and passing the stored key otherwise. An empty result and any exception both return the
 * input unchanged, so callers always get a String back.
 */
package app.account

import app.account.callback.CryptoHelper

object ContentDecryptor {
    // Falls back to the original content when decryption fails or yields an empty string
    @JvmStatic
    fun decryptContent(decryptContent: String,sharedPreferences: PreferencesStore,aesPresenter: CryptoHelper): String {
        val safeKey = sharedPreferences.preferences.getString("safe_key","") ?:""
        // A missing preference and a stored empty value both select the default-key path.
        val isUsingDefault = safeKey.contentEquals("")
        try {
            return if (isUsingDefault) {
                // A null or non-String result makes this cast throw, and the catch then returns
                // the input.
                val realContent = aesPresenter.decryptWithDefaultKey(decryptContent) as String
                if (!realContent.contentEquals("")) {
                    realContent
                } else {
                    decryptContent
                }
            } else {
                val realContent = aesPresenter.decrypt(
                    decryptContent,
                    "" + (sharedPreferences.preferences.getString(
                            "safe_key",
                            ""
                        ) ?: "")
                ) as String
                if (!realContent.contentEquals("")) {
                    realContent
                } else {
                    decryptContent
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return decryptContent
    }
}
