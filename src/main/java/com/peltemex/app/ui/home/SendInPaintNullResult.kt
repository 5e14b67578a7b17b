/*
 * Passes null to onInPaintingImageChanged when there is no in-painting result.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendInPaintNullResult() {
    onInPaintingImageChanged(null)
}
