package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One passport badge and how far the traveller has got towards it, as a percentage (75 means
 * three quarters). The percentage is not clamped.
 */
data class PassportBadgeDto(
    @SerializedName("id") val id: String,
    @SerializedName("progressPercent") val progressPercent: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null
)
