/*
 * Clears the upscaled image by passing null to onUpScaleImageChanged.
 */
package com.peltemex.app.ui.home

fun HomeViewModel.sendUpscaleAsyncFailure() {
    onUpScaleImageChanged(null)
}
