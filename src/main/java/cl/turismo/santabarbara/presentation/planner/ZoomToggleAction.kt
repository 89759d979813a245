/*
 * Flips the shared flag between zooming to a single focused stop and framing the whole day.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class ZoomToggleAction(
    private val zoomOnlySinglePreviewStop: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        zoomOnlySinglePreviewStop.value = !zoomOnlySinglePreviewStop.value
    }
}
