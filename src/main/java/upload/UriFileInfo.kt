package upload

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** A picked file's name and size in bytes (null when the provider does not tell). */
class UriFileInfo(val name: String?, val size: Long?) {
    companion object {
        @JvmStatic
        fun of(context: Context, uri: Uri): UriFileInfo? {
            if (uri.scheme == "file") return uri.path?.let { File(it) }?.let { UriFileInfo(it.name, it.length()) }
            context.contentResolver.query(uri, null, null, null, null)?.use { c ->
                if (!c.moveToFirst()) return null
                val name = c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { c.getString(it) }
                // A SIZE column that is absent or holds null leaves size null rather than 0.
                val size = c.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 && !c.isNull(it) }?.let { c.getLong(it) }
                return UriFileInfo(name, size)
            }
            return null
        }
    }
}
