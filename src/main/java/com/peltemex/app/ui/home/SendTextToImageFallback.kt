/*
 * Reports no text-to-image result by passing null to onTextToImageImageChanged.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendTextToImageFallback() {
    onTextToImageImageChanged(null)
}
