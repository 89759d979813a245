/*
 * A callable that flips the shared showLiveMapPreview flag, so successive calls alternate between
 * showing and hiding the preview.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class ToggleLiveMapPreview(private val showLiveMapPreview: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        showLiveMapPreview.value = !showLiveMapPreview.value
    }
}
