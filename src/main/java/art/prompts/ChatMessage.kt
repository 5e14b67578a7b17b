/*
 * One chat message: a role string and content that may be null.
 */
package art.prompts

data class ChatMessage(
    val role: String,
    val content: String?
)
