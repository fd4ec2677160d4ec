/*
 * Shrinks an image file on disk by repeatedly decoding it at a coarser sample size and rewriting
 * it until it fits a byte limit.
 */
package com.lanlera.util.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

class ImageUtil {
    companion object {
        // Re-encodes the file in place with a growing sample size until it is no larger than 4500 bytes
        fun compressFile(file: File): File? {
            val options = BitmapFactory.Options()
            options.inSampleSize = 1

            while (file.length() > 4500) {
                // Each pass decodes the already rewritten file, so the reductions compound: the
                // first pass samples at 2, the next at 3 on that smaller image.
                options.inSampleSize++
                val bitmap: Bitmap = BitmapFactory.decodeFile(file.path, options) ?: return null
                // If writing fails after this delete, null is returned and the earlier content is
                // lost.
                file.delete()

                try {
                    val outStream = FileOutputStream(file.path)
                    // Any path not ending in png is written as JPEG.
                    if (file.path.toLowerCase().endsWith("png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 75, outStream)
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream)
                    }
                    outStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
            }
            // A file already within the limit comes back unchanged.
            return file
        }

    }
}
