/*
 * Gson turns this into the img2img JSON body, keeping property names as keys and leaving out null
 * fields.
 */
package com.peltemex.app.network

data class ImageToImageRequest(
    val input_text: String = "",
    val image_url: String?,
    val strength: Float? = null,
    val guidance_scale: Int? = null,
    val num_inference_steps: Int? = null,
    val isneg: Boolean? = null,
    val seed: Long? = null,
    val scheduler: String? = null,
    val model: String? = null,
    val refine: Boolean = false
)
