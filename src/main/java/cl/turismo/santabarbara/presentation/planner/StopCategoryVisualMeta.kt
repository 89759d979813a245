package cl.turismo.santabarbara.presentation.planner

/**
 * Private at top level, so it is usable only within this file.
 */
private data class StopCategoryVisualMeta(
    val emoji: String,
    val colorHex: String
)
