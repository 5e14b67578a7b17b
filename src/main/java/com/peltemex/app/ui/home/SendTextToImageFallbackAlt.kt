/*
 * Passes null to onTextToImageImageChanged, like sendTextToImageFallback and
 * sendTextToImageNullResult do.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendTextToImageFallbackAlt() {
    onTextToImageImageChanged(null)
}
