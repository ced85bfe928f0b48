package storage

import android.content.Context
import java.io.File

/** A book's cover file: <external Pictures dir>/<name>.jpg, the path the cover screen loads. */
object CoverFiles {
    @JvmStatic
    fun coverFile(context: Context, name: String): File {
        val dir = context.getExternalFilesDir("Pictures")!!
        dir.mkdirs()
        return File(dir, "$name.jpg")
    }
}
