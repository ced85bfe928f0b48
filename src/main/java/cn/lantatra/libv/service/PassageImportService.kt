/*
 * Turns text handed in by other apps into a stored passage. onStartCommand picks a source by
 * intent action and gathers the text into one StringBuilder. ACTION_VIEW reads the file behind the
 * data URI line by line, ACTION_SEND takes the first clip item, and ACTION_PROCESS_TEXT takes the
 * selected-text extra. The result then goes to PassageImporter.importPassage with a timestamp name
 * and the default folder and tag from AppSettings.
 */
package cn.lantatra.libv.service

import android.app.Service
import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.OpenableColumns
import core.AppSettings
import passage.PassageImporter
import storage.DatabaseHolder
import util.DateFormatter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class PassageImportService : Service() {
    /**
     * Binding returns null, so the service can only be driven by start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // A null intent, or one with no action, skips all import work and just returns the base
        // start result.
        if (intent != null && action != null) {
            val content: ContentResolver = contentResolver
            val content_string = StringBuilder()
            if (Intent.ACTION_VIEW.contentEquals(action)) {
                val u: Uri = intent.data!!
                val cursor: Cursor? = content.query(u, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val index: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index != -1) {
                        val displayName: String = cursor.getString(index)
                        if (displayName.endsWith(".md")) {
                        }
                    }
                }
                cursor?.close()
                // A missing data string returns at once, so nothing is imported for this intent.
                val fileUri: String = intent.dataString ?: return super.onStartCommand(intent, flags, startId)
                val uri: Uri = Uri.parse(fileUri)
                try {
                    val inputStream: InputStream? = content.openInputStream(uri)
                    val reader = BufferedReader(
                        InputStreamReader(inputStream)
                    )
                    try {
                    var okay = true
                    // Each line is put back with "\n", so the stored text always ends in a
                    // newline: a file holding "a" and "b" gives "a\nb\n".
                    while (okay) {
                        val line = reader.readLine()
                        if (line == null) {
                            okay = false
                        } else {
                            content_string.append(line)
                            content_string.append("\n")
                        }
                    }
                    val fileList = content_string.toString()
                    } finally {
                        // Closing in finally releases the stream even when readLine throws; that
                        // IOException then reaches the catch below.
                        reader.close()
                    }
                } catch (e: IOException) {
                    e.fillInStackTrace()
                    // A read failure returns before the import step, so text read up to that point
                    // is not saved.
                    return super.onStartCommand(intent, flags, startId)
                }
            } else if (Intent.ACTION_SEND == action) {
                // Only the first clip item is read; any later items are ignored.
                val clipData: ClipData = intent.clipData!!
                val text: CharSequence? = clipData.getItemAt(0).text
                content_string.append(text)
            } else if (Intent.ACTION_PROCESS_TEXT == action) {
                // EXTRA_PROCESS_TEXT exists only from API 23 (M); below that, nothing is appended.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val selectedText: CharSequence? = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
                    content_string.append(selectedText)
                }
            }
            // Reached for every non-null intent with an action, including actions matched by no
            // branch above, which import an empty string.
            val content_text: String = content_string.toString()
            val createDate: String = DateFormatter.format("yyyy-MM-dd HH:mm:ss")
            val dbHolder = DatabaseHolder(3)
            // The name has one-second resolution, so two imports within the same second get the
            // same name.
            val name: String = DateFormatter.format("yyyy-MM-dd(HHmmss)")
            val folder = AppSettings.defaultFolder
            val tag = AppSettings.defaultTag
            val fileFormat = DateFormatter.fileFormat()
            // Apart from the new database holder, only the name, folder, text, date, tag and file
            // format change between calls; every other argument is a fixed literal.
            PassageImporter.importPassage(
                dbHolder,
                null,
                name,
                folder,
                content_text,
                createDate,
                "undefined",
                0,
                tag,
                0,
                "",
                "",
                fileFormat,
                0
            )
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
