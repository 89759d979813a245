/*
 * Sets the shared selection to one stop's number, which marker highlighting and the chip style
 * read.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

/** Marks [stop] as the selected stop. */
class SelectStopAction(
    private val stop: ItineraryStop,
    private val selectedStopNum: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        selectedStopNum.value = stop.stopNumber
    }
}
