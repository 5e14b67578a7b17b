/*
 * Drops randomUrl from currentFirebaseLinks and reruns sendUpscale. With the collection empty, it
 * clears the upscaled image.
 */
package com.peltemex.app.ui.home

import android.content.Context

fun HomeViewModel.sendUpscaleAsyncRetryFallback(randomUrl: String, context: Context) {
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendUpscale(context)
    } else {
        onUpScaleImageChanged(null)
    }
}
