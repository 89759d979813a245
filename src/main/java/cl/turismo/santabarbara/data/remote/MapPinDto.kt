/*
 * Describes one map pin as Gson reads it from JSON: identity and slug, coordinates, category
 * display data, location names, contact details, a cover image, status flags, opening hours and an
 * optional active event. Several keys accept both snake_case and camelCase spellings through
 * alternate names.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers building a pin must pass id, name, slug, lat, lng and categoryIcon, the only
 * parameters without defaults. When decoding, Gson matches either spelling, such as is_verified or
 * isVerified, to the same field.
 */
data class MapPinDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("category_icon") val categoryIcon: String?,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("commune_name") val communeName: String? = null,
    @SerializedName("region_name") val regionName: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("whatsapp") val whatsapp: String? = null,
    @SerializedName("cover_image") val coverImage: String? = null,
    @SerializedName("is_featured") val isFeatured: Boolean = false,
    @SerializedName("is_verified", alternate = ["isVerified"]) val isVerified: Boolean = false,
    @SerializedName("is_seasonal_closed", alternate = ["isSeasonalClosed"]) val isSeasonalClosed: Boolean = false,
    @SerializedName("seasonal_reopen_info", alternate = ["seasonalReopenInfo"]) val seasonalReopenInfo: String? = null,
    @SerializedName("hours") val hours: List<BusinessHourDto> = emptyList(),
    @SerializedName("category_color", alternate = ["categoryColor"]) val categoryColor: String? = null,
    @SerializedName("activeEvent", alternate = ["active_event"]) val activeEvent: ActiveEventDto? = null
)
