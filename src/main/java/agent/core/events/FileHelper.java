/*
 * Provides file helpers for an app-private no-backup directory, whole-file reads, parent-directory
 * creation, regex file listing and recursive directory deletion. Failures come back as null, false
 * or an empty array rather than as exceptions, except where a null argument is dereferenced.
 */
package agent.core.events;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import app.telemetry.text.TextHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class FileHelper {
    @TargetApi(21)
    public static File getNoBackupDir() {
        Context context = AgentCore.instance.appContext;
        // On API 21 and later this uses the platform's no-backup directory. Earlier versions use a
        // "no_backup" folder inside the files directory.
        File secondaryDir = CommonUtils.isSdkAtLeast(21) ? context.getNoBackupFilesDir() : new File(TextHelper.appendBoth(new StringBuilder().append(context.getFilesDir().getPath()), File.separator, "no_backup"));
        // The result is a hidden subdirectory under that location. It is not created here.
        return new File(TextHelper.appendBoth(new StringBuilder().append(secondaryDir.getPath()), File.separator, ".flurryNoBackup"));
    }

    /**
     * Returns null for a null or missing file and on any read error, and "" for an empty file.
     * Bytes are read 1 KB at a time and decoded once, at the end, with the platform default charset.
     */
    public static String readFileToString(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        file.getAbsolutePath();
        StringBuilder reader = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            reader = new StringBuilder();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] inputBuffer = new byte[1024];
            while (true) {
                int read = fis.read(inputBuffer);
                int bytesRead = read;
                // read returns -1 at end of file, which ends the loop.
                if (read <= 0) {
                    break;
                }
                bytes.write(inputBuffer, 0, bytesRead);
            }
            reader.append(new String(bytes.toByteArray()));
        } catch (Throwable th) {
            Log.getStackTraceString(th);
            // Clearing the builder makes any read error produce the documented null instead of
            // partial text.
            reader = null;
        } finally {
            CommonUtils.closeQuietly(fis);
        }
        if (reader != null) {
            return reader.toString();
        }
        return null;
    }

    public static boolean ensureParentDirs(File persistentFile) {
        String str = "Unable to create persistent dir: ";
        // A null file returns false.
        if (persistentFile == null || persistentFile.getAbsoluteFile() == null) {
            return false;
        }
        File dir = persistentFile.getParentFile();
        // A path with no parent, such as the bare name "a.txt", needs no directory, so it counts
        // as success.
        if (dir == null) {
            return true;
        }
        // mkdirs returns false when the directory already exists, so the isDirectory check treats
        // an existing directory as success.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            str.concat(String.valueOf(dir));
            return false;
        }
        return true;
    }

    /**
     * The directory must be non-null. matches() requires the whole file name to fit the pattern,
     * so "\\d+" accepts "123" but not "123.tmp".
     */
    public static String[] listMatchingFiles(File directory, final Pattern regex) {
        if (!directory.exists()) {
            return new String[0];
        }
        String[] files = directory.list(new FilenameFilter() {
            @Override
            public final boolean accept(File rootFolder, String name) {
                return regex.matcher(name).matches();
            }
        });
        // File.list returns null on an I/O error.
        if (files == null) {
            return new String[0];
        }
        return files;
    }

    public static boolean deleteRecursively(File parentFileOrDirectory) {
        // Only directories are handled. Any other path returns false and is not deleted.
        if (!parentFileOrDirectory.isDirectory()) {
            return false;
        }
        for (String child : parentFileOrDirectory.list()) {
            // Deletion stops at the first child that returns false, and the remaining entries are
            // left in place.
            if (!deleteRecursively(new File(parentFileOrDirectory, child))) {
                return false;
            }
        }
        return parentFileOrDirectory.delete();
    }
}
