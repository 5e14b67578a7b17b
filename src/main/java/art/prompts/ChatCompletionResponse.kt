/*
 * Chat completion reply; choices and each choice's message may be null.
 */
package art.prompts

data class ChatCompletionResponse(
    val choices: List<ChatChoice>?
)

data class ChatChoice(
    val message: ChatMessage?
)
