/*
 * Value holder: a string id, an Int resImg, an optional title and a type string.
 */
package art.prompts

data class MediaItem(
    val id: String,
    val resImg: Int,
    val title: String?,
    val type: String
)
