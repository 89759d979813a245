package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Server reply to a new review; its message is shown to the user as is.
 */
data class CreateReviewResponseDto(
    @SerializedName("message") val message: String
)
