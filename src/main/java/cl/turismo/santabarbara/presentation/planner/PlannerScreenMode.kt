package cl.turismo.santabarbara.presentation.planner

// -----------------------------------------------------------------------------
// Modo de pantalla del planificador
// -----------------------------------------------------------------------------

/** Hub, asistente, selector de lugar por etapa o itinerario. */
enum class PlannerScreenMode { HUB, WIZARD, STAGE_SELECTOR, ITINERARY }
