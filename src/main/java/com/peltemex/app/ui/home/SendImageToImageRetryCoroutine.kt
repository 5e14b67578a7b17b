/*
 * Retries image-to-image generation after dropping the failed link from currentFirebaseLinks, or
 * clears the result when no links are left.
 */
package com.peltemex.app.ui.home

import android.content.Context

internal object SendImageToImageRetryCoroutine {

    suspend fun invoke(
        viewModel: HomeViewModel,
        randomUrl: String,
        context: Context,
        userInput: String,
    ) {
        // The check happens before the removal, so a list holding only randomUrl still gets one
        // retry, now with an empty list.
        if (viewModel.currentFirebaseLinks.isNotEmpty()) {
            viewModel.currentFirebaseLinks.remove(randomUrl)
            viewModel.sendImageToImage(context, userInput)
        } else {
            // No links left to retry with
            viewModel.onImageToImageImageChanged(null)
        }
    }
}
