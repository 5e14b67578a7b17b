/*
 * Drops randomUrl from currentFirebaseLinks and reruns sendUpscale. When no links remain, it
 * clears the upscaled image.
 */
package com.peltemex.app.ui.home

import android.content.Context

fun HomeViewModel.sendUpscaleAsyncRetry(randomUrl: String, context: Context) {
    // Emptiness is tested before the removal, so a last remaining link is removed and sendUpscale
    // still runs.
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendUpscale(context)
    } else {
        onUpScaleImageChanged(null)
    }
}
