/*
 * After a successful save, marks the image as saved and clears the upscaled and current images. It
 * then dismisses the progress dialog, shows a toast and disables the save-to-phone icon. A false
 * result changes nothing.
 */
package com.peltemex.app.ui.home

import android.app.Activity
import android.view.View
import android.widget.Toast

import com.peltemex.imageai.R

internal object SaveImageResultCoroutine {

    suspend fun invoke(
        saved: Boolean,
        viewModel: HomeViewModel,
        activity: Activity?
    ) {
        if (saved) {
            viewModel.onImageSaved(true)
            viewModel.onUpScaleImageChanged(null)
            viewModel.setImage(null)
            viewModel.dismissProgressDialog()
            Toast.makeText(activity, "Image Saved", Toast.LENGTH_LONG).show()
            val ivSavePhone =
                activity?.findViewById<View>(R.id.save_to_phone_icon) // set save to phone icon disable
            ivSavePhone?.isEnabled = false
        }
    }
}
