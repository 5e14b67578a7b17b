package art.prompts

/**
 * The image server's answer: the picture as Base64 PNG.
 */
data class ImageResponse(
    val image: String?
)
