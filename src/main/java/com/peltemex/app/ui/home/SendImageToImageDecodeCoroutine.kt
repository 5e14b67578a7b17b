/*
 * Decodes a Base64 string through the view model and sets the bitmap as the image-to-image image.
 */
package com.peltemex.app.ui.home

internal object SendImageToImageDecodeCoroutine {

    suspend fun invoke(
        viewModel: HomeViewModel,
        base64String: String
    ) {
        val bitmap = viewModel.decodeBase64ToBitmap(base64String)
        viewModel.onImageToImageImageChanged(bitmap)
    }

}
