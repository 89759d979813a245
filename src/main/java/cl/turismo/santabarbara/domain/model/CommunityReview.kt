/*
 * Community review record: rating defaults to 5, and authorOrigin and businessName both default to
 * "Santa Bárbara".
 */
package cl.turismo.santabarbara.domain.model

data class CommunityReview(
    val id: String,
    val rating: Int = 5,
    val comment: String,
    val authorName: String,
    val authorAvatarUrl: String? = null,
    val authorOrigin: String = "Santa Bárbara",
    val businessName: String = "Santa Bárbara",
    val createdAt: String? = null
)
