/*
 * Robolectric tests of note encryption. Text from CipherHelper is decrypted by ContentDecryptor,
 * which takes the key from the safe_key entry of the libvText preferences and falls back to the
 * default key when there is none. Text that fails to decrypt under the key in use is returned
 * unchanged.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import app.account.callback.CipherHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The note encryption: CipherHelper over AesUtil, read back through ContentDecryptor with the "safe_key" setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CipherHelperTest {
    /**
     * Preferences named libvText, where ContentDecryptor looks up safe_key.
     */
    private final PreferencesStore text = new PreferencesStore(RuntimeEnvironment.getApplication(), "libvText");

    @Test
    public void encryptedNoteReadsBackWithTheKeyInUse() {
        CipherHelper cipher = new CipherHelper();
        String secret = cipher.encryptWithDefaultKey("# 标题\nbody");
        assertNotEquals("# 标题\nbody", secret);
        // No safe_key: the default key decrypts.
        assertEquals("# 标题\nbody", ContentDecryptor.decryptContent(secret, text, cipher));

        // commit writes at once, so the key is in place before the next decrypt.
        text.editor.putString("safe_key", "my key").commit();
        String keyed = new CipherHelper().encrypt("hello", "my key");
        assertEquals("hello", ContentDecryptor.decryptContent(keyed, text, new CipherHelper()));
    }

    @Test
    public void textThatDoesNotDecryptIsShownAsStored() {
        // Plain text, or cipher text under another key, comes back unchanged.
        assertEquals("plain note", ContentDecryptor.decryptContent("plain note", text, new CipherHelper()));
        // Encrypted under a key other than the one stored next, so decryption fails and the cipher
        // text comes back as given.
        String other = new CipherHelper().encrypt("hello", "other key");
        text.editor.putString("safe_key", "my key").commit();
        assertEquals(other, ContentDecryptor.decryptContent(other, text, new CipherHelper()));
    }
}
