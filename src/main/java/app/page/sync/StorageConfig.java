package app.page.sync;

import android.os.Environment;

/**
 * Resolved once when the class loads. The trailing slash lets file names be appended directly.
 */
public class StorageConfig {
	// Root folder of the app on external storage
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory()
			.toString() + "/MarkDownL/";
 
}
