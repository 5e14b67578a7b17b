/*
 * Becomes the inpaint JSON body, with null fields left out by Gson.
 */
package com.peltemex.app.network

data class InPaintRequest(
    val input_text: String = "",
    val num_inference_steps: Int? = null,
    val image_url: String?,
    val mask_url: String?,
    val seed: Long? = null,
    val guidance_scale: Int? = null,
)
