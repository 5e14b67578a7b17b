/*
 * Removes randomUrl from currentFirebaseLinks and calls sendUpscale again. With no links it clears
 * the upscaled image.
 */
package com.peltemex.app.ui.home

import android.content.Context

fun HomeViewModel.sendUpscaleRetry(randomUrl: String, context: Context) {
    if (currentFirebaseLinks.isNotEmpty()) {
        currentFirebaseLinks.remove(randomUrl)
        sendUpscale(context)
    } else {
        onUpScaleImageChanged(null)
    }
}
