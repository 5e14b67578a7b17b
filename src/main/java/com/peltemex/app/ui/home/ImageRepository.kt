/*
 * Sends each image request through an ApiService built from the given URL. Each function returns
 * null when no service is built.
 */
package com.peltemex.app.ui.home

import com.peltemex.app.network.ApiService
import com.peltemex.app.network.ImageToImageRequest
import com.peltemex.app.network.InPaintRequest
import com.peltemex.app.network.TextToImageRequest
import com.peltemex.app.network.UpScaleRequest

class ImageRepository{
    /**
     * A fresh ApiService is created on every call. The safe call yields null instead of a response
     * when create returns null.
     */
    suspend fun getTextToImage(request: TextToImageRequest, apiUrl:String) = ApiService.create(apiUrl)?.sendTextToImageRequest(request)

    suspend fun getImageToImage(request: ImageToImageRequest, apiUrl:String) = ApiService.create(apiUrl)?.sendImageToImageRequest(request)

    suspend fun getInpaint(request: InPaintRequest, apiUrl:String) = ApiService.create(apiUrl)?.sendInPaintRequest(request)

    suspend fun getUpscale(request: UpScaleRequest, apiUrl:String) = ApiService.create(apiUrl)?.sendUpscale(request)
}
