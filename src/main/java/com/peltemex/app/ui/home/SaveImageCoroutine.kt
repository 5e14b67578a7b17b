/*
 * Writes the view model's current bitmap as a PNG into a DCIM subfolder named after the app. It
 * then passes the outcome to SaveImageResultCoroutine on the main dispatcher. On Android 10 and
 * later the entry is created through MediaStore and written via the content resolver. Older
 * versions write a file directly into the public DCIM directory.
 */
package com.peltemex.app.ui.home

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.peltemex.imageai.R

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object SaveImageCoroutine {

    suspend fun invoke(
        activity: Activity?,
        ts: String,
        viewModel: HomeViewModel
    ) {
        val fos: OutputStream?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver: ContentResolver? = activity?.contentResolver
            val contentValues = ContentValues()
            // With a null activity the concatenation produces the literal text null followed by
            // ts.
            contentValues.put(
                MediaStore.MediaColumns.DISPLAY_NAME,
                activity?.getString(R.string.app_name) + ts
            )
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + "/" + activity?.getString(R.string.app_name)
            )

            val imageUri =
                resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // A failed insert gives no uri: then no stream is opened and the save reports false.
            fos = imageUri?.let { resolver?.openOutputStream(it) }
        } else {
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .toString() + File.separator + activity?.getString(
                    R.string.app_name
                )
            val file = File(imagesDir)
            // mkdir creates only the last folder, so the DCIM directory itself must already exist.
            if (!file.exists()) {
                file.mkdir()
            }
            val image = File(imagesDir, "${activity?.getString(R.string.app_name)}${ts}.png")
            fos = FileOutputStream(image)
        }

        val saved: Boolean
        try {
            // saved is false when there is no stream or the view model holds no image; otherwise
            // it is the result of compress.
            saved = fos?.let {
                viewModel.image?.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    it
                )
            } ?: false
            fos?.flush()
        } finally {
            // Closing in finally releases the stream even when compress or flush throws; that
            // exception still propagates and skips the result step.
            fos?.close()
        }

        withContext(Dispatchers.Main) {
            SaveImageResultCoroutine.invoke(saved, viewModel, activity)
        }
    }
}
