/*
 * Three prompt kinds, declared in this order, so ordinal 0 is TEXT_TO_IMAGE.
 */
package art.prompts

enum class PromptType {
    TEXT_TO_IMAGE,
    IMAGE_TO_IMAGE,
    INPAINT
}
