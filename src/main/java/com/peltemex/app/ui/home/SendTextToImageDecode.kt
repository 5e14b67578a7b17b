/*
 * Decodes a Base64 string with decodeBase64ToBitmap and passes the result to
 * onTextToImageImageChanged.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendTextToImageDecode(base64String: String) {
    val bitmap = decodeBase64ToBitmap(base64String)
    onTextToImageImageChanged(bitmap)
}
