/*
 * Has the same body as sendInPaintRetry: it drops randomUrl and reruns sendInPaint. When
 * currentFirebaseLinks is empty, it passes null instead.
 */
package com.peltemex.app.ui.home

import android.content.Context

internal fun HomeViewModel.sendInPaintRetryAlt(randomUrl: String, userInput: String, context: Context) {
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendInPaint(userInput, context)
    } else {
        onInPaintingImageChanged(null)
    }
}
