/*
 * Encodes a bitmap as a single-line PNG Base64 string, or returns null when the bitmap is null.
 */
package com.peltemex.app.ui.home

import android.graphics.Bitmap
import android.util.Base64

import java.io.ByteArrayOutputStream

internal object BitmapBase64Coroutine {

    /**
     * PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT wraps its output
     * into lines, which is why the newlines are stripped afterwards.
     */
    suspend fun invoke(bitmap: Bitmap?): String? {
        return if (bitmap != null) {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()
                val base64String = Base64.encodeToString(byteArray, Base64.DEFAULT)

                // Remove line breaks from the Base64 string
                base64String.replace("\n", "")
            }
        } else {
            null
        }
    }

}
