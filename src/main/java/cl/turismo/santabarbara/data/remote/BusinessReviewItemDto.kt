package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One review in a business's review list. Unlike the community feed item, comment is required.
 */
data class BusinessReviewItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("rating") val rating: Int,
    @SerializedName("comment") val comment: String,
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val createdAt: String? = null,
    @SerializedName("user") val user: ReviewUserDto? = null
)
