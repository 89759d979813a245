package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One approved review from the community feed. comment, user and business may be missing; the
 * repository fills display fallbacks for them.
 */
data class PublicReviewItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("rating") val rating: Int,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("user") val user: ReviewUserDto? = null,
    @SerializedName("business") val business: BusinessDto? = null,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val createdAt: String? = null
)
