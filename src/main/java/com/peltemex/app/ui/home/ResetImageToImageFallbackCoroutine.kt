/*
 * Sets the view model's image-to-image image to null, clearing the result.
 */
package com.peltemex.app.ui.home

internal object ResetImageToImageFallbackCoroutine {

    suspend fun invoke(viewModel: HomeViewModel) {
        viewModel.onImageToImageImageChanged(null)
    }
}
