package cl.turismo.santabarbara.presentation.planner

/**
 * Emoji and colour for a stop: first from the business's category names and slugs, then from the
 * role of the slot it fills. The first matching branch wins, so "Cabañas y Restaurante" is lodging.
 */
internal fun resolveStopCategoryMeta(stop: ItineraryStop): StopCategoryVisualMeta {
    val txt = stop.business.categories.joinToString(" ") { it.name + " " + it.slug }.lowercase()
    return when {
        listOf("cabana", "cabaña", "alojamiento", "hotel", "hostal", "lodge", "camping", "tinaja").any { txt.contains(it) } ->
            StopCategoryVisualMeta("🏡", "#7C3AED")
        listOf("gastronom", "restaurante", "cocineria", "comida", "asado").any { txt.contains(it) } ->
            StopCategoryVisualMeta("🍲", "#EA580C")
        listOf("miel", "apicola", "apícola", "artesan").any { txt.contains(it) } ->
            StopCategoryVisualMeta("🍯", "#D97706")
        listOf("cafe", "café", "pasteler", "cervec", "heladeria").any { txt.contains(it) } ->
            StopCategoryVisualMeta("☕", "#92400E")
        listOf("rafting", "kayak", "balneario", "playa", "río", "rio").any { txt.contains(it) } ->
            StopCategoryVisualMeta("🌊", "#0284C7")
        listOf("mirador", "sendero", "trekking", "parque", "cerro", "aventura", "turismo", "atractiv").any { txt.contains(it) } ->
            StopCategoryVisualMeta("🏞️", "#059669")
        else -> when (stop.slotCategoryRole) {
            "ATRACTIVO" -> StopCategoryVisualMeta("🏞️", "#059669")
            "EXPERIENCIA" -> StopCategoryVisualMeta("✨", "#0D9488")
            "ALMUERZO" -> StopCategoryVisualMeta("🍲", "#EA580C")
            "ONCE_COMERCIO" -> StopCategoryVisualMeta("🍯", "#D97706")
            "ALOJAMIENTO" -> StopCategoryVisualMeta("🏡", "#7C3AED")
            else -> StopCategoryVisualMeta("📍", "#475569")
        }
    }
}
