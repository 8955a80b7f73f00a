/*
 * Decodes an image from a content Uri, center-crops and scales it to a square whose side is
 * targetSize, saves it as a PNG in outputDir, and reports the result through CompressCallback on
 * the main thread. startCompression runs compressImage and then afterCompression in one coroutine,
 * so failed and compressedFile are written before they are read. The Context is held weakly; if it
 * has been collected when decoding starts, the run counts as a failure.
 */
package app.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import app.support.Gizmos.decodeUri
import com.normeno.account.ActivityResultKeys
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompressPhoto(
    context: Context,
    private val sourceUri: Uri?,
    private val outputDir: String?,
    private val callback: CompressCallback?
) {
    private val tag: String
    /**
     * Side length in pixels of the square output, taken from
     * ActivityResultKeys.INSTANCE.requestCode.
     */
    private val targetSize = ActivityResultKeys.INSTANCE.requestCode
    private var compressedFile: File? = null
    private val contextRef: WeakReference<Context>
    /**
     * Set by compressImage for a null Uri, an undecodable image or any exception while writing;
     * afterCompression then calls onFailure instead of onCompressed.
     */
    private var failed = false

    interface CompressCallback {
        fun onFailure()
        fun onCompressed(file: File?)
    }

    init {
        tag = CompressPhoto::class.java.simpleName
        contextRef = WeakReference(context)
    }

    fun startCompression() {
        CoroutineScope(Dispatchers.Default).launch {
            compressImage()
            afterCompression()
        }
    }

    private suspend fun afterCompression() {
        withContext(Dispatchers.Main) {
            callback?.apply {
                if (failed) onFailure() else onCompressed(compressedFile)
            }
        }
    }

    private suspend fun compressImage() {
        if (sourceUri == null) {
            failed = true
            return
        }
        val bitmap = contextRef.get()?.decodeUri(sourceUri, null)
        if (bitmap == null) {
            failed = true
            return
        }
        val resized: Bitmap? = scaleBitmap(bitmap, targetSize, true)
        // The file is named by the current millisecond; a null outputDir is rendered as the text
        // null in the path.
        val compressedFilePath: String = "${outputDir}${File.separator}${System.currentTimeMillis()}_resized.PNG"
        compressedFile = File(compressedFilePath)
        try {
            var fos: FileOutputStream? = null
            compressedFile?.takeIf { !it.exists() }
                ?.also { compressedFile?.createNewFile() }

            compressedFile?.also { file ->
                fos = FileOutputStream(file)
            }
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            resized?.compress(Bitmap.CompressFormat.PNG, 100, fos!!)

            fos?.also {
                it.flush()
                it.close()
            }
            // When scaleBitmap built a new bitmap it has already recycled the source here; when it
            // returned the source itself, both calls hit the same object.
            bitmap.recycle()
            resized?.recycle()

        } catch (e: Exception) {
            Log.e(tag, "Exception ${compressedFile?.absolutePath}")
            e.printStackTrace()
            failed = true
        }
    }

    private fun configOf(bitmap: Bitmap) = bitmap.config ?: Bitmap.Config.ARGB_8888

    // Center-crops the source into a side x side square, scaling the shorter edge to fit.
    private fun scaleBitmap(src: Bitmap, side: Int, recycle: Boolean): Bitmap {
        // Example: a 400x300 source with side 150 gives scale 0.5 and a 200x150 image; offsetX is
        // -25, so 25 pixels are cut from each side. A source that is already side x side is
        // returned unchanged and is not recycled here.
        if (src.width == side && src.height == side) return src
        val scale = side.toFloat() / min(src.width, src.height)
        val scaledWidth = Math.round(src.width * scale)
        val scaledHeight = Math.round(src.height * scale)
        val scaled = Bitmap.createBitmap(side, side, configOf(src))
        val canvas = Canvas(scaled)
        val offsetX = (side - scaledWidth) / 2f
        val offsetY = (side - scaledHeight) / 2f
        canvas.translate(offsetX, offsetY)
        canvas.scale(scale, scale)
        canvas.drawBitmap(src, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
        if (recycle) src.recycle()
        return scaled
    }
}
