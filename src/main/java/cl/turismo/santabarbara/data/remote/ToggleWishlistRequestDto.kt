package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Adds the business to the wishlist or removes it; the server decides which. notes is optional.
 */
data class ToggleWishlistRequestDto(
    @SerializedName("businessId") val businessId: String,
    @SerializedName("notes") val notes: String? = null
)
