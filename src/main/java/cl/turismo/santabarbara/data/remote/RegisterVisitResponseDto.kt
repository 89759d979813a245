package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Reply to a passport check-in. message may be null, in which case the app shows its own text.
 */
data class RegisterVisitResponseDto(
    @SerializedName("message") val message: String? = null
)
