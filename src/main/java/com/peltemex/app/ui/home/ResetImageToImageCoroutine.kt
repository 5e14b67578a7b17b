/*
 * Clears the view model's image-to-image image by passing it null.
 */
package com.peltemex.app.ui.home

internal object ResetImageToImageCoroutine {

    suspend fun invoke(viewModel: HomeViewModel) {
        viewModel.onImageToImageImageChanged(null)
    }
}
