/*
 * Streams a URI's content into an OkHttp request body. The input stream is opened only when OkHttp
 * writes the body, not when the body is built.
 */
package upload

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.FileNotFoundException
import java.net.URLConnection

/** The content of a content:// or file:// URI as a request body (a multipart upload's file part). */
class UriRequestBody(private val context: Context, private val fileName: String, private val uri: String) : RequestBody() {
    /**
     * The resolver's MIME type comes first, then a guess from the file name's extension. With
     * neither, the part has no content type.
     */
    override fun contentType(): MediaType? =
        (context.contentResolver.getType(Uri.parse(uri)) ?: URLConnection.guessContentTypeFromName(fileName))?.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        // A new stream is opened on every write, so writing the body again reads the content
        // again. A null stream fails the write with FileNotFoundException.
        val input = context.contentResolver.openInputStream(Uri.parse(uri)) ?: throw FileNotFoundException(uri)
        input.source().use { sink.writeAll(it) }
    }
}
