/*
 * Turns a per-entry key function into an index lookup: index i yields key(items[i]), and an
 * out-of-range index throws.
 */
package cl.turismo.santabarbara.presentation.planner

import kotlin.Pair

internal class ItemKeyProvider(
    private val key: (Pair<Int, PlannedStageSlot>) -> Any,
    private val items: List<Pair<Int, PlannedStageSlot>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
