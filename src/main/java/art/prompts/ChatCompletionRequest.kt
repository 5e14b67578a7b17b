package art.prompts

// Also the ChatRequest that SendChatGptCoroutine passes.
data class ChatCompletionRequest(
    val model: String,
    val messages: List<ChatMessage>
)
