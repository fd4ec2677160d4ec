/*
 * Converts bitmaps to a PNG file under external storage or to a Base64 JPEG string. It also
 * shrinks image files by decoding them again at lower resolution until they fit a size limit.
 */
package com.midarex.uburger.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageUtil {

    companion object {

        private const val SAMPLE_SIZE = 1
        private const val VALUE_DIVISOR_KB = 1024
        private const val IMAGE_MAX_SIZE = 4500
        private const val IMAGE_QUALITY_99 = 99
        private const val IMAGE_QUALITY_100 = 100

        /**
         * Always writes to the same uburger/temp.png path, so each call replaces the previous
         * contents; PNG is lossless, so the quality argument has no effect.
         */
        fun createTempFile(bitmap: Bitmap): File {
            val path = File(Environment.getExternalStorageDirectory().toString() + "/uburger/")
            if (!path.exists()) {
                path.mkdirs()
            }
            val tempImageFile = File(Environment.getExternalStorageDirectory().toString() + "/uburger/temp.png")
            tempImageFile.createNewFile()
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY_100, bos)
            val bitmapData = bos.toByteArray()
            FileOutputStream(tempImageFile).use { fos ->
                fos.write(bitmapData)
                fos.flush()
            }
            return tempImageFile
        }

        // Re-encodes the file with a growing sample size until it is at most IMAGE_MAX_SIZE KB
        @Throws(IOException::class)
        fun compressFile(file: File): File {
            var newFile = file
            val options = BitmapFactory.Options().apply {
                inSampleSize = SAMPLE_SIZE
            }
            // The size is an integer division into whole KB, so a 4,608,000-byte file gives 4500,
            // which is not above the limit, and the loop stops. Each pass decodes the file written
            // by the pass before, using a larger inSampleSize; a sample size of 2 halves the width
            // and the height.
            while (newFile.length() / VALUE_DIVISOR_KB > IMAGE_MAX_SIZE) {
                options.inSampleSize++
                val fileBitmap = BitmapFactory.decodeFile(file.path, options)
                newFile.delete()
                FileOutputStream(file.path).use { fos ->
                    fileBitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        IMAGE_QUALITY_99,
                        fos
                    )
                }
                newFile = file
            }
            return newFile
        }

        /**
         * JPEG-encodes the bitmap at full quality and returns Base64 text in DEFAULT mode, which
         * inserts line breaks.
         */
        fun getStringImage(bmp: Bitmap): String {
            val baos = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY_100, baos)
            val imageBytes = baos.toByteArray()
            return Base64.encodeToString(imageBytes, Base64.DEFAULT)
        }
    }
}
