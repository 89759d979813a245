package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One review in the admin moderation list. comment may be null.
 */
data class AdminReviewItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("comment") val comment: String? = null
)
