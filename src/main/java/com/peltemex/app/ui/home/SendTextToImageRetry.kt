/*
 * Removes randomUrl from currentFirebaseLinks and suspends while sendTextToImage runs again. If
 * the links were already empty, it passes null to onTextToImageImageChanged.
 */
package com.peltemex.app.ui.home

import android.content.Context

internal suspend fun HomeViewModel.sendTextToImageRetry(randomUrl: String, context: Context, userInput: String) {
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendTextToImage(context, userInput)
    } else {
        onTextToImageImageChanged(null)
    }
}
