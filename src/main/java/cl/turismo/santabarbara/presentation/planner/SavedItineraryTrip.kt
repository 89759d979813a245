/*
 * Immutable record of one saved itinerary: display texts, selected interest ids and cover image,
 * alongside its list of ItineraryDayPlan days.
 */
package cl.turismo.santabarbara.presentation.planner

data class SavedItineraryTrip(
    val id: String,
    val title: String,
    val subtitle: String,
    val daysCount: Int,
    val companionLabel: String,
    val selectedInterestIds: List<String>,
    val createdAtFormatted: String,
    val coverImageUrl: String,
    val days: List<ItineraryDayPlan>
)
