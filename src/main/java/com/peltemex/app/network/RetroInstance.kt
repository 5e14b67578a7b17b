/*
 * Builds a Retrofit instance over a single OkHttp client shared by every call, and leaves creating
 * the service interface to the caller. Unlike ApiService it does not restrict the HTTP protocol.
 */
package com.peltemex.app.network

import androidx.annotation.Keep
import com.google.gson.Gson
import com.peltemex.app.App
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetroInstance {

    private val LOGGING_LEVEL = HttpLoggingInterceptor.Level.BODY
    private const val TIMEOUT_SHORT = 60L
    private const val TIMEOUT_LONG = 120L

    private val client: OkHttpClient = OkHttpClient.Builder().apply {
        // This is fixed at first use of the object: modes 5 and 2 get 120 seconds and every other
        // mode gets 60, including mode 3.
        val timeout = if (App.AppMode == 5 || App.AppMode == 2) TIMEOUT_LONG else TIMEOUT_SHORT
        connectTimeout(timeout, TimeUnit.SECONDS)
        readTimeout(timeout, TimeUnit.SECONDS)
        writeTimeout(timeout, TimeUnit.SECONDS)
    }.build()

    /**
     * A null base URL gives null, and each call builds a fresh Retrofit.
     */
    fun getInstance(baseUrl: String?): Retrofit? {
        return baseUrl?.let {
            Retrofit.Builder().apply {
                baseUrl(it)
                client(client)
                addConverterFactory(GsonConverterFactory.create(Gson()))
            }.build()
        }
    }
}
