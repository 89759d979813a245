/*
 * Keys a stage entry by its slot's stageGlobalIndex and ignores the pair's first Int.
 */
package cl.turismo.santabarbara.presentation.planner

import kotlin.Pair

internal object StageGlobalIndexKey : (Pair<Int, PlannedStageSlot>) -> Any {
    override fun invoke(stageEntry: Pair<Int, PlannedStageSlot>): Any = stageEntry.second.stageGlobalIndex
}
