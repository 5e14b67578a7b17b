/*
 * Carries an image URL and an upscale factor that defaults to 1.
 */
package com.peltemex.app.network

data class UpScaleRequest(
    val image_url: String?,
    val upscale: Int = 1
)
