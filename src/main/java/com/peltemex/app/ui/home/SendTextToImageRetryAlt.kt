/*
 * Has the same body as sendTextToImageRetry: it drops randomUrl and reruns sendTextToImage. With
 * no links left, it passes null to onTextToImageImageChanged.
 */
package com.peltemex.app.ui.home

import android.content.Context

internal suspend fun HomeViewModel.sendTextToImageRetryAlt(randomUrl: String, context: Context, userInput: String) {
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendTextToImage(context, userInput)
    } else {
        onTextToImageImageChanged(null)
    }
}
