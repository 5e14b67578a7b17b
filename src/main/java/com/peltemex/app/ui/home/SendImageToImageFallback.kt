/*
 * Reports no image-to-image result by passing null to onImageToImageImageChanged.
 */
package com.peltemex.app.ui.home

fun HomeViewModel.sendImageToImageFallback() {
    onImageToImageImageChanged(null)
}
