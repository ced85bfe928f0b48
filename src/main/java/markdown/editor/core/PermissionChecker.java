package markdown.editor.core;

import android.os.Environment;

/**
 * Storage checks of the older file screens.
 */
public class PermissionChecker {
    /** True when shared storage is mounted read/write, so /MarkDownL/ can be listed. */
    public static boolean hasStoragePermission() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
