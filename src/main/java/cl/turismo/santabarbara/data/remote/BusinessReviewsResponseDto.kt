package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Reviews of one business with their totals. The totals come from their own keys, so totalReviews
 * need not equal reviews.size.
 */
data class BusinessReviewsResponseDto(
    @SerializedName(value = "total_reviews", alternate = ["totalReviews"])
    val totalReviews: Int = 0,
    @SerializedName(value = "average_rating", alternate = ["averageRating"])
    val averageRating: Double = 0.0,
    @SerializedName("reviews") val reviews: List<BusinessReviewItemDto> = emptyList()
)
