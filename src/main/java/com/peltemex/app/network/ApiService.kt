/*
 * Declares Retrofit endpoints for chat completion and for the image operations. Each is a suspend
 * call that posts a JSON body and returns the raw Response, so callers must check the status and
 * body themselves. The companion builds one OkHttp client and wraps it in a new Retrofit instance
 * for each base URL.
 */
package com.peltemex.app.network

import androidx.annotation.Keep
import com.google.gson.Gson
import com.peltemex.app.App
import art.prompts.ChatCompletionRequest
import art.prompts.ChatCompletionResponse
import art.prompts.ImageResponse
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@Keep
interface ApiService {

    //CHAT COMPLETION REQUEST
    @Headers("Content-Type:application/json")
    @POST("v1/chat/completions")
    suspend fun sendChatCompletion(
        @Header("Authorization") authorization: String?,
        @Body request: ChatCompletionRequest
    ): Response<ChatCompletionResponse>


    //TEXT TO IMAGE REQUEST
    @Headers("Content-Type:application/json",
        "bypass-tunnel-reminder:your-custom-value")
    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path in
     * the base URL, while the chat path above is appended to it.
     */
    @POST("/v2/txt2img")
    suspend fun sendTextToImageRequest(
        @Body body: TextToImageRequest
    ): Response<ImageResponse>

    //IMAGE TO IMAGE REQUEST
    @Headers("Content-Type:application/json",
        "bypass-tunnel-reminder:your-custom-value")
    @POST("/v2/img2img")
    suspend fun sendImageToImageRequest(
        @Body body: ImageToImageRequest
    ): Response<ImageResponse>

    /* IN PAINT REQUEST */
    @Headers("Content-Type:application/json",
        "bypass-tunnel-reminder:your-custom-value")
    @POST("/v2/inpaint")
    suspend fun sendInPaintRequest(
        @Body body: InPaintRequest
    ): Response<ImageResponse>

    //UP SCALE REQUEST
    @Headers("Content-Type:application/json",
        "bypass-tunnel-reminder:your-custom-value")
    @POST("/v2/upscale")
    suspend fun sendUpscale(
        @Body body: UpScaleRequest
    ): Response<ImageResponse>

    companion object {

        private val LOGGING_LEVEL = HttpLoggingInterceptor.Level.BODY
        private const val TIMEOUT_SHORT = 60L
        private const val TIMEOUT_LONG = 240L

        private val client: OkHttpClient = OkHttpClient.Builder().apply {
            // Evaluated once, when the companion is first used: modes 5, 2 and 3 get 240 seconds,
            // any other mode 60, and later changes to App.AppMode are ignored.
            val timeout = if (App.AppMode == 5 || App.AppMode == 2 || App.AppMode == 3) TIMEOUT_LONG else
                TIMEOUT_SHORT
            connectTimeout(timeout, TimeUnit.SECONDS)
            readTimeout(timeout, TimeUnit.SECONDS)
            writeTimeout(timeout, TimeUnit.SECONDS)
            // Limits the client to HTTP/1.1, so HTTP/2 is never negotiated.
            protocols(listOf(Protocol.HTTP_1_1))
        }.build()

        // A null URL gives null; otherwise Retrofit requires the base URL to end in a slash.
        fun create(url: String?): ApiService? {
            return url?.let {
                Retrofit.Builder().apply {
                    baseUrl(it)
                    client(client)
                    addConverterFactory(GsonConverterFactory.create(Gson()))
                }.build().create(ApiService::class.java)
            }
        }
    }
}
