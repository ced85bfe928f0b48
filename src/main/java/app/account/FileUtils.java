/*
 * Static file helpers for the app's Markdown documents and images. They create files under the
 * app's external files folders, read and write text and bytes, list Markdown files recursively,
 * and copy content into shared storage through MediaStore. Most methods catch their own errors and
 * report failure as false, an empty or partial string, or a skipped step; only readFileBytes and
 * copyStream declare IOException. Listing relies on the static mdFiles list, which
 * listMarkdownFiles resets before collectMarkdownFiles fills it.
 */
package app.account;

import app.editor.ui.FileInfo;

import app.telemetry.text.TextHelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
    /**
     * Accumulator for Markdown listings. collectMarkdownFiles appends to it without creating it,
     * so it must already hold a list; listMarkdownFiles assigns a fresh one on each call before
     * collecting.
     */
    public static ArrayList<FileInfo> mdFiles;

    /**
     * Writes the text to MiaD/<fileName>.md in the app's external files folder first, then
     * registers a Downloads entry in MediaStore and copies that local file's bytes into it; the
     * local copy is kept afterwards. Any Throwable, including one caused by a null folder from
     * getExternalFilesDir, is caught here, so callers get no success or failure signal.
     */
    public static void saveMarkdownToDownloads(Context context, String content, String fileName, String folder) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            File externalFilesDir = context.getExternalFilesDir("MiaD");
            String absolutePath = externalFilesDir.getAbsolutePath();
            File file = new File(absolutePath + "/" + fileName + ".md");
            file.createNewFile();
            OutputStream outputStream = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                outputStream.write(content.getBytes());
            } catch (Throwable writeError) {
                try {
                    outputStream.close();
                } catch (Throwable closeError) {
                    // A close failure is attached to the write error rather than replacing it, so
                    // the outer catch receives the original cause.
                    writeError.addSuppressed(closeError);
                }
                throw writeError;
            }
            outputStream.close();
            ContentValues contentValues = new ContentValues();
            StringBuilder sb = new StringBuilder();
            sb.append(fileName);
            sb.append(".md");
            String displayName = sb.toString();
            // From API 29 the entry is placed by relative path under Downloads/miaodi/<folder> and
            // marked pending, which keeps it hidden from other apps until the copy finishes. Older
            // versions give the absolute _data path under external storage instead.
            if (Build.VERSION.SDK_INT >= 29) {
                contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/miaodi/" + folder);
                contentValues.put("is_pending", Boolean.valueOf(true));
            } else {
                contentValues.put("_data", Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/miaodi/" + folder + File.separator + displayName);
            }
            contentValues.put("_display_name", displayName);
            // The collection has to match the path style chosen above: Downloads for
            // relative_path, and the generic external Files table for _data.
            Uri uri = contentResolver.insert(Build.VERSION.SDK_INT >= 29 ? MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    : MediaStore.Files.getContentUri("external"), contentValues);
            // A null Uri means the provider did not create the row; the method then returns with
            // only the local file written.
            if (uri == null) {
                return;
            }
            InputStream fileInputStream = new FileInputStream(file);
            OutputStream openOutputStream = contentResolver.openOutputStream(uri, "rw");
            // Copies in 8192-byte chunks. read returns -1 only at end of file, and a short read
            // writes just the bytes it read.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                openOutputStream.write(buffer, 0, read);
            }
            openOutputStream.flush();
            openOutputStream.close();
            fileInputStream.close();
            // This update runs only after a complete copy, because any earlier exception jumps to
            // the catch below.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues pendingValues = new ContentValues();
                pendingValues.put("is_pending", Boolean.valueOf(false));
                contentResolver.update(uri, pendingValues, null, null);
            }
        } catch (Throwable error) {
            TextHelper.newBuilder("错误：").append(error.toString()).toString();
        }
    }

    /**
     * Copies an existing file into the shared Images collection and returns true only when every
     * byte has been copied. It returns false when the insert throws or yields null, when the entry
     * cannot be opened for writing, when the source file is missing, or when copying throws
     * IOException. Any other Throwable is rethrown after both streams are closed.
     */
    public static boolean insertImageToGallery(Context context, File file) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", file.getName());
        // The MIME type is always image/jpeg, whatever the file's actual format or extension.
        contentValues.put("mime_type", "image/jpeg");
        if (Build.VERSION.SDK_INT >= 29) {
            // datetaken comes from the file's modification time and is set only on API 29 and
            // above.
            contentValues.put("datetaken", Long.valueOf(file.lastModified()));
        }
        Uri insert;
        try {
            insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            insert = null;
        }
        if (insert != null) {
            TextHelper.newBuilder("SaveFile: ").append(file.getName()).toString();
            ContentResolver contentResolver = context.getContentResolver();
            ParcelFileDescriptor parcelFileDescriptor;
            try {
                parcelFileDescriptor = contentResolver.openFileDescriptor(insert, "w");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                parcelFileDescriptor = null;
            }
            if (parcelFileDescriptor != null) {
                // AutoCloseOutputStream closes the parcel file descriptor when this stream is
                // closed, so each exit path below only has to close the streams.
                OutputStream fileOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
                InputStream fileInputStream;
                try {
                    fileInputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.toString();
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.toString();
                    }
                    return false;
                }
                try {
                    copyStream(fileInputStream, fileOutputStream);
                } catch (IOException e) {
                    e.toString();
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.toString();
                    }
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        closeError.toString();
                    }
                    return false;
                } catch (Throwable error) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.toString();
                    }
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        closeError.toString();
                    }
                    throw error;
                }
                // On the success path both streams are closed with close errors ignored, and true
                // is returned even if a close fails.
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    closeError.toString();
                }
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    closeError.toString();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only an existing regular file is deleted. A directory or missing path returns false without
     * touching anything, and true means File.delete succeeded.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static File getExternalFilesDirectory(Context context, String type) {
        return context.getExternalFilesDir(type);
    }

    /**
     * Makes an empty file MiaD/<name>.<extension> if it is missing (name may hold a folder, as
     * MarkFragment's "Markdown/<title>"). Creation errors are only printed, and the path is
     * returned anyway.
     */
    public static String createDocumentFile(Context context, String name, String extension) {
        // getExternalFilesDir returns null when shared storage is unavailable, and this line then
        // throws NullPointerException instead of returning a path.
        File file = new File(context.getExternalFilesDir("MiaD").getAbsolutePath() + "/" + name + "." + extension);
        // Needed when name contains a folder part. Without the parent directories, createNewFile
        // would fail with an IOException.
        file.getParentFile().mkdirs();
        try {
            // createNewFile leaves an existing file untouched, so an existing document keeps its
            // content.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("创建的文件：");
        sb.append(file.getAbsolutePath());
        sb.toString();
        return file.getAbsolutePath();
    }

    /**
     * Works like createDocumentFile but under the Pictures folder and returns the File. Parent
     * folders are not created, so a name with a missing subfolder makes createNewFile fail; that
     * failure is only printed and the File is returned anyway.
     */
    public static File createPicturesFile(Context context, String name, String extension) {
        File file = new File(context.getExternalFilesDir("Pictures").getAbsolutePath() + "/" + name + "." + extension);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("创建的图片：");
        sb.append(file.getAbsolutePath());
        sb.toString();
        return file;
    }

    /**
     * Returns all Markdown files under dirPath, newest modification first. A missing directory is
     * created and an empty new list returned, leaving mdFiles unchanged. Otherwise the returned
     * list is mdFiles itself, which the next call replaces with a new list.
     */
    public static List<FileInfo> listMarkdownFiles(String dirPath) {
        File file = new File(dirPath);
        if (file.exists()) {
            mdFiles = new ArrayList();
            collectMarkdownFiles(dirPath);
            // Newest first
            Collections.sort(mdFiles, new Comparator<FileInfo>() {
                public int compare(FileInfo fileInfo, FileInfo otherFileInfo) {
                    // size holds lastModified here. With times 1000 and 2000, compare returns
                    // Long.compare(2000, 1000) = 1, so the 2000 file sorts first.
                    return Long.compare(otherFileInfo.size, fileInfo.size);
                }
            });
            return mdFiles;
        }
        file.mkdirs();
        return new ArrayList();
    }

    /**
     * Depth-first walk that appends each file ending in .md, .markdown or .mdown to mdFiles, in
     * the order listFiles returns them. listFiles gives null for a non-directory or on an I/O
     * error, and such a folder adds nothing.
     */
    public static void collectMarkdownFiles(String dirPath) {
        File[] listFiles = new File(dirPath).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                String name = file.getName();
                if (file.isDirectory()) {
                    collectMarkdownFiles(file.getAbsolutePath());
                } else if (name.endsWith(".md") || name.endsWith(".markdown") || name.endsWith(".mdown")) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.title = file.getName();
                    // The size field receives the modification time, not the byte length, and
                    // listMarkdownFiles sorts on it.
                    fileInfo.size = file.lastModified();
                    fileInfo.path = file.getAbsolutePath();
                    mdFiles.add(fileInfo);
                }
            }
        }
    }

    /**
     * Creates the file if it is missing and overwrites it with content, returning whether the
     * write succeeded. The MarkDownL folder under external storage is created whatever path points
     * to. The file's own parent folders are not created, so a missing parent makes createNewFile
     * fail (only printed) and the write then returns false.
     */
    public static boolean saveTextFile(String path, String content) {
        File file = new File(path);
        File directory = new File("" + Environment.getExternalStorageDirectory().toString() + "/MarkDownL/");
        if (!directory.exists()) {
            try {
                directory.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!file.exists()) {
            try {
                boolean created = file.createNewFile();
                StringBuilder sb = new StringBuilder();
                sb.append("file创建新文件");
                sb.append(created);
                sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean saved = writeStringToFile(file, content);
        StringBuilder message = new StringBuilder();
        message.append("file更新数据");
        message.append(saved);
        message.toString();
        return saved;
    }

    /**
     * Reads the file line by line, and readLine strips \n, \r or \r\n. With keepLineBreaks false
     * the lines are joined with nothing, so a\nb gives ab. With true every line gets \n, so a\nb
     * gives a\nb\n even without a final newline. A missing file or read error yields the text read
     * so far, possibly empty.
     */
    public static String readFileText(File file, boolean keepLineBreaks) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
                if (keepLineBreaks) {
                    stringBuilder.append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Unlike deleteFile, this also removes an empty directory. A non-empty directory or a missing
     * path returns false.
     */
    public static boolean deleteIfExists(File file) {
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Returns true when parent/name already exists, even as a regular file, or when mkdirs created
     * it. It returns false when mkdirs returns false or throws.
     */
    public static boolean createDirectory(String parent, String name) {
        File file = new File(TextHelper.concatThree(parent, "/", name));
        boolean created = true;
        if (!file.exists()) {
            try {
                created = file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                created = false;
            }
        }
        return created;
    }

    /**
     * FileWriter truncates an existing file, or creates a missing one in an existing folder, and
     * encodes content with the platform default charset. Any IOException returns false.
     */
    public static boolean writeStringToFile(File file, String content) {
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file.getAbsolutePath()));
            bufferedWriter.write(content);
            bufferedWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles lines the same way as readFileText, but the stream is never closed here; the caller
     * owns it and must close it.
     */
    public static String readStreamText(InputStream inputStream, boolean keepLineBreaks) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
                if (keepLineBreaks) {
                    stringBuilder.append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Copies until end of stream in 4096-byte chunks and flushes the output. Neither stream is
     * closed, and a read or write IOException propagates to the caller.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                outputStream.flush();
                return;
            }
        }
    }

    /**
     * Loads the whole file into memory. A missing path throws FileNotFoundException carrying the
     * path, and read errors propagate as IOException.
     */
    public static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            // The initial capacity is the file length cast to int. Some files of 2^31 bytes or
            // more wrap to a negative value; for example 2^31 bytes becomes -2147483648, and the
            // constructor then throws IllegalArgumentException.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) file.length());
            byte[] bytes;
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file))) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 1024);
                    if (-1 == read) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                bytes = byteArrayOutputStream.toByteArray();
            } catch (Throwable error) {
                // Any read failure is rethrown after the buffer is closed, and a close error is
                // kept as a suppressed exception.
                try {
                    throw error;
                } finally {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
            }
            byteArrayOutputStream.close();
            return bytes;
        } else {
            throw new FileNotFoundException(path);
        }
    }
}
