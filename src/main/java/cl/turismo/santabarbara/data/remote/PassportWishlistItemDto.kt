/*
 * Maps one wishlist entry from JSON for Gson, with its business optionally embedded as a
 * BusinessDto.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * createdAt is kept as an unparsed string.
 */
data class PassportWishlistItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("businessId") val businessId: String,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("business") val business: BusinessDto? = null
)
