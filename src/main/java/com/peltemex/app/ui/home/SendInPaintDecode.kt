/*
 * Decodes a Base64 string with decodeBase64ToBitmap and passes the result to
 * onInPaintingImageChanged.
 */
package com.peltemex.app.ui.home

internal fun HomeViewModel.sendInPaintDecode(base64String: String) {
    val bitmap = decodeBase64ToBitmap(base64String)
    onInPaintingImageChanged(bitmap)
}
