package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

/**
 * Una parada del itinerario con tiempos y datos del slot.
 *
 * @param distanceFromPrevKm Distancia desde la parada anterior.
 * @param travelTimeLabel Tiempo estimado de traslado desde la parada anterior.
 */
data class ItineraryStop(
    val stopNumber: Int,
    val timeRange: String,
    /** Título del nodo. */
    val slotTitle: String,
    val slotCategoryRole: String,
    val business: Business,
    // Distancia/tiempo desde el punto anterior (opcionales).
    val distanceFromPrevKm: Double? = null,
    val travelTimeLabel: String? = null,
    /** IDs de candidatos del slot. */
    val candidatePoolIds: List<String> = emptyList()
)
