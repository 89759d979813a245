package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

// -----------------------------------------------------------------------------
// Planificador guiado por etapas
// -----------------------------------------------------------------------------

/**
 * Una "etapa" del itinerario en orden cronológico global.
 * [selectedBusiness] es el lugar elegido para la etapa, o null si aún no hay uno.
 */
data class PlannedStageSlot(
    val stageGlobalIndex: Int,
    val dayNumber: Int,
    val stopNumberInDay: Int,
    val startMinutes: Int,
    val endMinutes: Int,
    val slotTitle: String,
    val slotPrompt: String,
    val slotCategoryRole: String,
    val selectedBusiness: Business? = null
) {
    /**
     * Rebuilt on every read from startMinutes and endMinutes, so a copy() with new minutes shows
     * the new range; both ends use the same formatter.
     */
    val timeRangeFormatted: String
        get() = "${formatMinutesToHhMm(startMinutes)} - ${formatMinutesToHhMm(endMinutes)}"
}
