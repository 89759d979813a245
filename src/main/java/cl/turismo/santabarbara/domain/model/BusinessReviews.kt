/*
 * Review summary whose defaults give zero reviews, zero average and an empty list.
 */
package cl.turismo.santabarbara.domain.model

data class BusinessReviews(
    val totalReviews: Int = 0,
    val averageRating: Double = 0.0,
    val reviews: List<Review> = emptyList()
)
