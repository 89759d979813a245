/*
 * Holds one business image: its URL, optional caption and cover flag.
 */
package cl.turismo.santabarbara.domain.model

data class BusinessImage(
    val id: String,
    val url: String,
    val caption: String?,
    val isCover: Boolean
)
