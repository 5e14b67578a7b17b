/*
 * Product keyed by sku; title and productType default to null when omitted.
 */
package art.prompts

data class ProductItem(
    val sku: String,
    val title: String? = null,
    val productType: String? = null
)
