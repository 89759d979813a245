/*
 * Holds the passport summary counts that Gson reads from JSON, with each key mapped by
 * @SerializedName.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can call, which
 * keeps these defaults for absent keys; an explicit JSON null still sets travelerLevel to null.
 */
data class PassportSummaryDto(
    @SerializedName("travelerLevel") val travelerLevel: String? = "Caminante",
    @SerializedName("totalVisitsCount") val totalVisitsCount: Int = 0,
    @SerializedName("uniquePlacesCount") val uniquePlacesCount: Int = 0,
    @SerializedName("verifiedVisitsCount") val verifiedVisitsCount: Int = 0,
    @SerializedName("wishlistCount") val wishlistCount: Int = 0,
    @SerializedName("badgesEarnedCount") val badgesEarnedCount: Int = 0,
    @SerializedName("totalBadgesAvailable") val totalBadgesAvailable: Int = 8,
    @SerializedName("categoriesDiscoveredCount") val categoriesDiscoveredCount: Int = 0
)
