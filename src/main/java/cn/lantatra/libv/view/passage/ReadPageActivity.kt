/*
 * Collects the text handed to this page into a local StringBuilder. For ACTION_VIEW it reads the
 * content URI line by line, adding a newline after each line. For ACTION_SEND it takes the text of
 * the first clip item.
 */
package cn.lantatra.libv.view.passage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ReadPageActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_page)
        val contentResolver = contentResolver
        val result = StringBuilder()
        val action = intent.action
        // Prefixing "" turns a null action into the string "null", so contentEquals never receives
        // null and neither branch matches.
        if (Intent.ACTION_VIEW.contentEquals("" + action)) {
            val uri = Uri.parse(intent.dataString)
            try {
                val istream = contentResolver.openInputStream(uri)
                val reader = BufferedReader(InputStreamReader(istream))
                var line: String?
                try {
                    while (reader.readLine().also { line = it } != null) {
                        result.append(line + "\n")
                    }
                    result.toString()
                } finally {
                    reader.close()
                }
            } catch (e: IOException) {
                // On a read failure the error is logged, and the builder keeps whatever lines were
                // read before the failure.
                Log.e("ReadPageActivity", "Failed to read content from $uri", e)
            }
        } else if (Intent.ACTION_SEND.contentEquals("" + action)) {
            val clipData = intent.clipData
            val item = clipData!!.getItemAt(0)
            result.append(item.text)
        }
    }
}
