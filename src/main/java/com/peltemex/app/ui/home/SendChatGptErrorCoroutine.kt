/*
 * Cancels the view model's running API job and logs the exception message, returning the result of
 * Log.e.
 */
package com.peltemex.app.ui.home

import android.util.Log

internal object SendChatGptErrorCoroutine {

    suspend fun invoke(
        viewModel: HomeViewModel,
        e: Exception
    ): Int {
        viewModel.apiCallJob?.cancel()
        return Log.e(HomeViewModel.tag, "Error sending request: " + e.message)
    }

}
