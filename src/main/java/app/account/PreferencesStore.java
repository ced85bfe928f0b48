package app.account;

import android.content.Context;
import android.content.SharedPreferences;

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
}
