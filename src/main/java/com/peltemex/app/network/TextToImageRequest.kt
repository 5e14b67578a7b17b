/*
 * Becomes the txt2img JSON body, where refine is always sent and null fields are omitted.
 */
package com.peltemex.app.network

data class TextToImageRequest(
    val input_text: String = "",
    val num_inference_steps: Int? = null,
    val guidance_scale: Int? = null,
    val isneg: Boolean? = null,
    val scheduler: String? = null,
    val seed: Long? = null,
    val model: String? = null,
    val refine: Boolean = false
)
