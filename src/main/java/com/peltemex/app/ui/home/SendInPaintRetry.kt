/*
 * Removes randomUrl from currentFirebaseLinks and calls sendInPaint again. If no links remained,
 * it passes null to onInPaintingImageChanged instead.
 */
package com.peltemex.app.ui.home

import android.content.Context

internal fun HomeViewModel.sendInPaintRetry(randomUrl: String, userInput: String, context: Context) {
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendInPaint(userInput, context)
    } else {
        onInPaintingImageChanged(null)
    }
}
