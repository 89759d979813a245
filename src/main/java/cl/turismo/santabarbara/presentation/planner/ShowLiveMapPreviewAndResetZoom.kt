/*
 * A click action that first sets zoomOnlySinglePreviewStop to false and then sets
 * showLiveMapPreview to true. Both are shared MutableState, so any composable reading them
 * recomposes.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class ShowLiveMapPreviewAndResetZoom(
    private val zoomOnlySinglePreviewStop: MutableState<Boolean>,
    private val showLiveMapPreview: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        zoomOnlySinglePreviewStop.value = false
        showLiveMapPreview.value = true
    }
}
