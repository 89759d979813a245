package cl.turismo.santabarbara.presentation.planner

// -----------------------------------------------------------------------------
// Itinerario
// -----------------------------------------------------------------------------

/**
 * @param dayTitle Nombre corto de la jornada.
 * @param sectorSubtitle Texto de apoyo.
 */
data class ItineraryDayPlan(
    val dayNumber: Int,
    val dayTitle: String,
    val sectorSubtitle: String,
    val stops: List<ItineraryStop>
)
