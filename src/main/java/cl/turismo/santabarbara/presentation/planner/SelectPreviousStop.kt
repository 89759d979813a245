/*
 * Moves the shared focus state to the stop that precedes the active one in the day's preview list.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class SelectPreviousStop(
    private val selectedDayStopsPreview: List<ItineraryStop>,
    private val activeStopInfo: ItineraryStop,
    private val focusedPreviewStopNum: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        val currentIndex = selectedDayStopsPreview.indexOfFirst { it.stopNumber == activeStopInfo.stopNumber }
        // Index 0 (first stop) and -1 (not found) both leave focus unchanged.
        if (currentIndex > 0) {
            focusedPreviewStopNum.value = selectedDayStopsPreview[currentIndex - 1].stopNumber
        }
    }
}
