/*
 * Builds the passage-import page and, on first creation only, turns an incoming intent into one
 * new stored passage. The text comes from the file behind an ACTION_VIEW URI, from the first clip
 * item of an ACTION_SEND, or from the EXTRA_PROCESS_TEXT extra. It is gathered in one
 * StringBuilder and written once through PassageStore.insertPassage, together with fixed defaults
 * and the current book number and progress from CursorOverlay. The readIntent label lets a failed
 * read leave the block early, while the toolbar and buttons below are still wired.
 */
package cn.lantatra.libv.view.component

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import common.CursorOverlay
import common.PassageImportBinding

import database.DatabaseHolder

import listener.BulletSpan

import util.DateUtils

import helper.AppContextHolder

import storage.PassageStore

class PassageImportActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(PassageImportBinding.inflate(layoutInflater).root as CoordinatorLayout)
        val toolbar = findViewById<View>(R.id.toolBar) as Toolbar
        toolbar.title = getString(R.string.passageImport)
        if (CursorOverlay.tintToolbar) {
            toolbar.setTitleTextColor(resources.getColor(R.color.textColor))
        }
        // Without a data string nothing is imported, but the page is still set up
        run readIntent@{
            // A non-null saved state means the activity is being recreated with the same intent,
            // for example after a rotation; this check keeps the passage from being inserted a
            // second time.
            if (intent != null && savedInstanceState == null) {
                val action = intent.action
                if (action != null) {
                    val content_resolver = contentResolver
                    val result = StringBuilder()
                    if (Intent.ACTION_VIEW.contentEquals(action)) {
                        val uri = intent.data
                        //如果点击那个文件是本地存储的，当然可以获取到这个文件的名称
                        val cursor = content_resolver.query(uri!!, null, null, null, null)
                        // moveToFirst returns false for an empty cursor, so a URI the resolver
                        // can't describe simply skips the name lookup.
                        if (cursor != null && cursor.moveToFirst()) {
                            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            // getColumnIndex returns -1 when the provider offers no display-name
                            // column.
                            if (nameIndex != -1) {
                                val name = cursor.getString(nameIndex)
                                name.endsWith(".md")
                            }
                        }
                        // The cursor is closed here, before the stream is read, so it is released
                        // whatever the name check found.
                        cursor?.close()
                        val dataString = intent.dataString ?: return@readIntent
                        val filepath = Uri.parse(dataString)
                        try {
                            val istream = content_resolver.openInputStream(filepath)
                            val reader = BufferedReader(InputStreamReader(istream))
                            try {
                                var line: String?
                                while (reader.readLine().also { line = it } != null) {
                                    result.append(line!! + "\n")
                                }
                                result.toString()
                            } finally {
                                reader.close()
                            }
                        } catch (e: IOException) {
                            e.fillInStackTrace()
                            return@readIntent
                        }
                    } else if (Intent.ACTION_SEND.contentEquals(action)) {
                        val clipData = intent.clipData
                        // Only the first clip item is used, and any further shared items are
                        // ignored.
                        val item = clipData!!.getItemAt(0)
                        result.append(item.text)
                    } else if (Intent.ACTION_PROCESS_TEXT.contentEquals(action) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val cs = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
                        result.append(cs.toString())
                    }
                    // Every non-null action read without error reaches the insert below, so an action that matched no
                    // branch stores a passage with empty content.
                    val passageContent = result.toString()
                    // The creation time uses this pattern, while the third argument of the insert
                    // uses a second, more compact pattern, so two imports within the same second
                    // get equal values there.
                    val time = DateUtils.format("yyyy-MM-dd HH:mm:ss")
                    val genre = "undefined"
                    val valid = 0
                    val bookNum = CursorOverlay.bookNum
                    val progressRate = CursorOverlay.progressRate
                    val start = 0
                    val readingTime = 0
                    val annotation = ""
                    val onLine = ""
                    // A new DatabaseHolder is built for this single insert. The arguments are
                    // positional, so their order, including the null and the two differently
                    // formatted timestamps, must match the parameters of insertPassage.
                    PassageStore.insertPassage(DatabaseHolder(3),
                        null,
                        DateUtils.format("yyyy-MM-dd(HHmmss)"),
                        bookNum,
                        passageContent, time, genre, valid, progressRate, start, onLine, annotation, DateUtils.timestamp(), readingTime)
                }
            }
        }

        val backward = AppContextHolder.tintedIcon(this, R.drawable.ic_left, CursorOverlay.tintToolbar)
        toolbar.navigationIcon = backward
        // The navigation icon and the return button share the BulletSpan listener type and are
        // told apart only by the integer 0 or 1.
        toolbar.setNavigationOnClickListener(BulletSpan(this, 0))
        val returnToRead = findViewById<View>(R.id.importRTBtn) as Button
        val hint = findViewById<View>(R.id.importHint) as TextView
        hint.text = getString(R.string.importGenerallyDes)
        returnToRead.setOnClickListener(BulletSpan(this, 1))
        setupImmersionBar()
    }
}
