package app.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. The code also knows this helper as common.SharePreferenceUtils,
 * util/prefs.PreferenceHelper, common.PreferenceStore and data/preferences.CursorOverlay; they all
 * point here.
 */
public class PreferencesStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Mode 0 is Context.MODE_PRIVATE. The single editor is shared, and its changes persist only
     * after commit or apply.
     */
    public PreferencesStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, 0);
        this.editor = this.preferences.edit();
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value).apply();
    }

    /** The value comes first, as the callers write it. */
    public void putInt(int value, String key) {
        this.editor.putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value).apply();
    }
}
