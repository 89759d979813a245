package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One review in the admin moderation list. comment may be null.
 */
data class AdminReviewItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("rating") val rating: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName(value = "businessName", alternate = ["business_name"]) val businessName: String? = null,
    @SerializedName(value = "userName", alternate = ["user_name"]) val userName: String? = null
)
