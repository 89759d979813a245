/*
 * Moves the shared focus state to the stop that follows the active one in the day's preview list.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class SelectNextStop(
    private val selectedDayStopsPreview: List<ItineraryStop>,
    private val activeStopInfo: ItineraryStop,
    private val focusedPreviewStopNum: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        val currentIndex = selectedDayStopsPreview.indexOfFirst { it.stopNumber == activeStopInfo.stopNumber }
        // A missing stop (index -1) or the last stop leaves focus unchanged.
        if (currentIndex >= 0 && currentIndex < selectedDayStopsPreview.lastIndex) {
            focusedPreviewStopNum.value = selectedDayStopsPreview[currentIndex + 1].stopNumber
        }
    }
}
