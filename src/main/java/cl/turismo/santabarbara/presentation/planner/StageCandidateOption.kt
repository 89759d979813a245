/*
 * A candidate Business for an itinerary stage, with nullable distance and travel-time label from
 * the previous stop and a match-reason label.
 */
package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

data class StageCandidateOption(
    val business: Business,
    val distanceFromPrevKm: Double?,
    val travelTimeLabel: String?,
    val matchReasonLabel: String
)
