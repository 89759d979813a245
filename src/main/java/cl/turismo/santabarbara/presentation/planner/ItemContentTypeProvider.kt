/*
 * Turns a per-entry content-type function into an index lookup: index i yields
 * contentType(items[i]), and an out-of-range index throws.
 */
package cl.turismo.santabarbara.presentation.planner

import kotlin.Pair

internal class ItemContentTypeProvider(
    private val contentType: (Pair<Int, PlannedStageSlot>) -> Any?,
    private val items: List<Pair<Int, PlannedStageSlot>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
