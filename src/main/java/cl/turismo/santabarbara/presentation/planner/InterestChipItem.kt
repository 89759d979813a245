package cl.turismo.santabarbara.presentation.planner

// -----------------------------------------------------------------------------
// Chips / intereses
// -----------------------------------------------------------------------------

/**
 * Interés seleccionable con emoji y palabras clave asociadas en [keywords].
 */
data class InterestChipItem(
    val id: String,
    val label: String,
    val group: String,
    val emoji: String,
    val keywords: List<String>
)
