/*
 * Sends a chat completion request and uses the assistant's reply as the prompt for the next
 * generation. The reply is appended to messages, stripped of a marker phrase and stored in
 * userInput, which is a Ref so the caller sees it. It is shown through setAiText and passed to the
 * text-to-image, image-to-image or inpaint call that type selects. A failed response dismisses the
 * progress dialog and is logged. A thrown exception goes to SendChatGptErrorCoroutine on the main
 * dispatcher.
 */
package com.peltemex.app.ui.home

import android.content.Context
import android.util.Log

import art.prompts.ChatMessage
import art.prompts.ChatCompletionRequest as ChatRequest
import art.prompts.PromptType

import com.peltemex.app.network.ApiService

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object SendChatGptCoroutine {

    suspend fun invoke(
        retroService: ApiService?,
        apiKey: Ref.ObjectRef<String?>,
        request: ChatRequest,
        messages: MutableList<ChatMessage>,
        userInput: Ref.ObjectRef<String?>,
        viewModel: HomeViewModel,
        type: PromptType,
        context: Context
    ) {
        try {
            val response = retroService?.sendChatCompletion(apiKey.element, request)
            if (response?.isSuccessful == true) {
                val chatResponse = response.body()
                // An empty choices list makes get(0) throw, which ends up in the catch block.
                val assistantMessage = chatResponse?.choices?.get(0)?.message
                messages.add(ChatMessage("assistant", assistantMessage?.content))
                var responseContent = assistantMessage?.content
                val index = responseContent?.contains("Stable diffusion prompt:", ignoreCase = true)

                // Example: "Stable diffusion prompt: a red fox" becomes " a red fox". The match
                // ignores case and removes every occurrence, not only a prefix. The leading space
                // stays in userInput; only the setAiText copy is trimmed.
                userInput.element = (if (index == true) {
                    responseContent?.replace("Stable diffusion prompt:", "", ignoreCase = true)
                } else {
                    assistantMessage?.content
                })
                viewModel.setAiText(userInput.element?.trim().orEmpty())

                when (type) {
                    PromptType.TEXT_TO_IMAGE -> {
                        viewModel.sendTextToImage(context, userInput.element)
                        Log.d("text gpt generated", assistantMessage.toString())
                    }
                    PromptType.IMAGE_TO_IMAGE -> {
                        viewModel.sendImageToImage(context, userInput.element)
                    }

                    PromptType.INPAINT -> {
                        viewModel.sendInPaint(userInput.element, context)
                    }

                    else -> {}
                }
            } else {
                viewModel.dismissProgressDialog()
                Log.e(
                    HomeViewModel.tag,
                    "Error sending request: ${response?.code()} ${response?.message()}"
                )
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                SendChatGptErrorCoroutine.invoke(viewModel, e)
            }
        }
    }

}
