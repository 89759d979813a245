package cl.turismo.santabarbara.presentation.planner

/**
 * Emoji and colour ("#RRGGBB") of a stop's category, as resolveStopCategoryMeta gives them.
 */
internal data class StopCategoryVisualMeta(
    val emoji: String,
    val colorHex: String
)
