/*
 * Focuses a clicked stop by writing its stopNumber into the shared focus state used by the
 * selector row.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class StopClickHandler(
    private val focusedPreviewStopNum: MutableState<Int?>
) : (ItineraryStop) -> Unit {
    override fun invoke(clickedStop: ItineraryStop) {
        focusedPreviewStopNum.value = clickedStop.stopNumber
    }
}
