/*
 * Removes randomUrl from currentFirebaseLinks and reruns sendImageToImage. If the links were
 * already empty, it passes null to onImageToImageImageChanged instead.
 */
package com.peltemex.app.ui.home

import android.content.Context

suspend fun HomeViewModel.sendImageToImageRetry(randomUrl: String, context: Context, userInput: String) {
    // The emptiness check comes before removal, so a single remaining link still leads to one more
    // attempt.
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendImageToImage(context, userInput)
    } else {
        onImageToImageImageChanged(null)
    }
}
