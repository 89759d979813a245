/*
 * Category record where icon must be passed, while parentId, color and imageUrl default to null.
 */
package cl.turismo.santabarbara.domain.model

data class Category(
    val id: String,
    val name: String,
    val slug: String,
    val icon: String?,
    val parentId: String? = null,
    val color: String? = null,
    val imageUrl: String? = null
)
