/*
 * Removes randomUrl from currentFirebaseLinks, then calls sendUpscale again. An empty collection
 * instead clears the upscaled image.
 */
package com.peltemex.app.ui.home

import android.content.Context

fun HomeViewModel.sendUpscaleRetryFallback(randomUrl: String, context: Context) {
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendUpscale(context)
    } else {
        onUpScaleImageChanged(null)
    }
}
