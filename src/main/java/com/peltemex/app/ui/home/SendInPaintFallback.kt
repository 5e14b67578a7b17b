/*
 * Reports no in-painting result by passing null to onInPaintingImageChanged.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendInPaintFallback() {
    onInPaintingImageChanged(null)
}
