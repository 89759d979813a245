/*
 * Holds one place's data for a map marker: its lat/lng position plus optional display, contact,
 * seasonal-closure, opening-hours and active-event details.
 */
package cl.turismo.santabarbara.domain.model

/**
 * Equality and copy() cover every field; callers must pass id, name, slug, lat, lng, categoryIcon
 * (even if null) and isFeatured, as only these lack defaults.
 */
data class MapPin(
    val id: String,
    val name: String,
    val slug: String,
    val description: String? = null,
    val lat: Double,
    val lng: Double,
    val categoryIcon: String?,
    val categoryName: String? = null,
    val communeName: String? = null,
    val regionName: String? = null,
    val address: String? = null,
    val phone: String? = null,
    val whatsapp: String? = null,
    val coverImage: String? = null,
    val isFeatured: Boolean,
    val isVerified: Boolean = false,
    val isSeasonalClosed: Boolean = false,
    val seasonalReopenInfo: String? = null,
    val hours: List<BusinessHour> = emptyList(),
    val categoryColor: String? = null,
    val activeEvent: ActiveEvent? = null
)
