/*
 * Carries aggregate interaction counts, one integer per kind of interaction plus a total, as Gson
 * maps them from JSON.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to 0, so an absent key reads as zero.
 */
data class GlobalTotalsDto(
    @SerializedName("views") val views: Int = 0,
    @SerializedName("whatsapp") val whatsapp: Int = 0,
    @SerializedName("calls") val calls: Int = 0,
    @SerializedName("mapClicks") val mapClicks: Int = 0,
    @SerializedName("imageClicks") val imageClicks: Int = 0,
    @SerializedName("socialClicks") val socialClicks: Int = 0,
    @SerializedName("shareClicks") val shareClicks: Int = 0,
    @SerializedName("totalInteractions") val totalInteractions: Int = 0
)
