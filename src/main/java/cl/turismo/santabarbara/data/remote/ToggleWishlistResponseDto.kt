package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Reply to a wishlist toggle. message may be null.
 */
data class ToggleWishlistResponseDto(
    @SerializedName("message") val message: String? = null
)
