package com.ellelin.accompany.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

class UploadFileModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "UploadFileModule"

    @ReactMethod
    fun copyContentUriToCache(contentUri: String, fileNameHint: String?, promise: Promise) {
        if (contentUri.isBlank()) {
            promise.reject("invalid_uri", "contentUri is empty")
            return
        }

        try {
            val uri = Uri.parse(contentUri)
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            if (scheme != "content") {
                promise.reject("invalid_scheme", "uri is not content://")
                return
            }

            val resolver = reactContext.contentResolver
            val mime = resolver.getType(uri)
            val ext = inferExtension(fileNameHint, mime)
            // The random UUID keeps repeated or concurrent copies from overwriting each other in
            // the shared cache directory.
            val outFile = File(reactContext.cacheDir, "upload_${UUID.randomUUID()}.$ext")

            resolver.openInputStream(uri).use { input ->
                if (input == null) {
                    promise.reject("open_stream_failed", "cannot open input stream")
                    // This return leaves the whole method from inside use, and use still closes
                    // the stream first.
                    return
                }
                FileOutputStream(outFile).use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        // read returns -1 at end of stream. A return of 0 also ends the loop.
                        if (read <= 0) break
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }

            promise.resolve(Uri.fromFile(outFile).toString())
        } catch (error: Throwable) {
            // Catching Throwable also turns SecurityException, IOException and OutOfMemoryError
            // into a copy_failed rejection.
            promise.reject("copy_failed", error.message, error)
        }
    }

    @ReactMethod
    fun cropImageToSquareToCache(sourceUri: String, maxEdge: Int, promise: Promise) {
        if (sourceUri.isBlank()) {
            promise.reject("invalid_uri", "sourceUri is empty")
            return
        }

        // Requests below 256 are raised to it. For example, maxEdge 100 gives an output edge of
        // 256.
        val targetMaxEdge = maxEdge.coerceAtLeast(256)
        var sourceBitmap: Bitmap? = null
        var squareBitmap: Bitmap? = null
        var resizedBitmap: Bitmap? = null

        try {
            val uri = Uri.parse(sourceUri)
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            openInputStream(uri).use { input ->
                if (input == null) {
                    promise.reject("open_stream_failed", "cannot open input stream")
                    return
                }
                // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
                // allocated. Because this pass consumes the stream, the image is opened again
                // below.
                BitmapFactory.decodeStream(input, null, bounds)
            }

            val srcWidth = bounds.outWidth
            val srcHeight = bounds.outHeight
            if (srcWidth <= 0 || srcHeight <= 0) {
                promise.reject("decode_failed", "invalid image bounds")
                return
            }

            val shortEdge = min(srcWidth, srcHeight)
            // For 4000x3000 and an edge of 512, 3000 / 1024 = 2, so the image decodes at about
            // 2000x1500. That is still at least twice the target before the final scale. The
            // decoder may round the sample size down to a power of two.
            val sampleSize = max(1, shortEdge / (targetMaxEdge * 2))
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            sourceBitmap = openInputStream(uri).use { input ->
                if (input == null) {
                    promise.reject("open_stream_failed", "cannot open input stream")
                    return
                }
                BitmapFactory.decodeStream(input, null, decodeOptions)
            }

            val source = sourceBitmap ?: run {
                promise.reject("decode_failed", "decode bitmap failed")
                return
            }

            // The crop is centred. For 2000x1500, cropEdge is 1500, cropX is 250 and cropY is 0.
            val cropEdge = min(source.width, source.height)
            val cropX = (source.width - cropEdge) / 2
            val cropY = (source.height - cropEdge) / 2
            // When the crop covers the whole bitmap, createBitmap may return the source object
            // itself. This is why the finally block checks isRecycled before each recycle.
            squareBitmap = Bitmap.createBitmap(source, cropX, cropY, cropEdge, cropEdge)

            // Images are only ever scaled down. A crop already at or below the target keeps its
            // size, and both variables then point to the same bitmap.
            resizedBitmap = if (cropEdge > targetMaxEdge) {
                Bitmap.createScaledBitmap(squareBitmap, targetMaxEdge, targetMaxEdge, true)
            } else {
                squareBitmap
            }

            val finalBitmap = resizedBitmap ?: run {
                promise.reject("crop_failed", "crop output is null")
                return
            }

            val outFile = File(reactContext.cacheDir, "avatar_square_${UUID.randomUUID()}.jpg")
            FileOutputStream(outFile).use { output ->
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 92, output)
                output.flush()
            }

            promise.resolve(Uri.fromFile(outFile).toString())
        } catch (error: Throwable) {
            promise.reject("crop_failed", error.message, error)
        } finally {
            // The identity check leaves a bitmap shared with squareBitmap to the next block, so it
            // is recycled only once.
            if (resizedBitmap != null && resizedBitmap !== squareBitmap && !resizedBitmap.isRecycled) {
                resizedBitmap.recycle()
            }
            if (squareBitmap != null && !squareBitmap.isRecycled) {
                squareBitmap.recycle()
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled) {
                sourceBitmap.recycle()
            }
        }
    }

    // content:// and file:// go through the resolver; anything else is read as a plain path.
    @Throws(FileNotFoundException::class)
    private fun openInputStream(uri: Uri): InputStream? {
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        // A URI with a null path yields null, which callers reject as open_stream_failed. A
        // missing file throws FileNotFoundException, which the crop method reports as crop_failed.
        return when (scheme) {
            "content", "file" -> reactContext.contentResolver.openInputStream(uri)
            else -> uri.path?.let { FileInputStream(File(it)) }
        }
    }

    /**
     * Returns the extension without a dot, preferring the hint over the MIME subtype and falling
     * back to "mp4". For example, hint "IMG.HEIC" gives "heic", and a hint with no dot plus
     * "image/jpeg" gives "jpeg".
     */
    private fun inferExtension(fileNameHint: String?, mimeType: String?): String {
        val byHint = fileNameHint
            ?.substringAfterLast('.', "")
            ?.trim()
            ?.lowercase(Locale.ROOT)
            .orEmpty()
        if (byHint.isNotBlank()) return byHint

        val byMime = mimeType
            ?.substringAfter('/', "")
            ?.trim()
            ?.lowercase(Locale.ROOT)
            .orEmpty()
        if (byMime.isNotBlank()) return byMime

        return "mp4"
    }
}
