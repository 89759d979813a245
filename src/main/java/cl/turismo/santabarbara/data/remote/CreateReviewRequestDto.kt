package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * New review for a business, serialized as {"businessId": ..., "rating": ..., "comment": ...}.
 * The rating is not range-checked on the client.
 */
data class CreateReviewRequestDto(
    @SerializedName("businessId") val businessId: String,
    @SerializedName("rating") val rating: Int,
    @SerializedName("comment") val comment: String
)
