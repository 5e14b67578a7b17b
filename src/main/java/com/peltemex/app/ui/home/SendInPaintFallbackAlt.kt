/*
 * Passes null to onInPaintingImageChanged, like sendInPaintFallback and sendInPaintNullResult do.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendInPaintFallbackAlt() {
    onInPaintingImageChanged(null)
}
