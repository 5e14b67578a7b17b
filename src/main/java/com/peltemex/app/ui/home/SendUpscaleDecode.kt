/*
 * Decodes the Base64 string to a bitmap and hands it to onUpScaleImageChanged.
 */
package com.peltemex.app.ui.home

fun HomeViewModel.sendUpscaleDecode(base64String: String) {
    val bitmap = decodeBase64ToBitmap(base64String)
    onUpScaleImageChanged(bitmap)
}
