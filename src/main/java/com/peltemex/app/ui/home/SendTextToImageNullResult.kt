/*
 * Passes null to onTextToImageImageChanged when there is no text-to-image result.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendTextToImageNullResult() {
    onTextToImageImageChanged(null)
}
