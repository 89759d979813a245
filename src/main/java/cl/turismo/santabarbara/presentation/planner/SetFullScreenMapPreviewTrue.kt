package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class SetFullScreenMapPreviewTrue(private val showFullScreenMapPreview: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        // Sets rather than toggles, so repeated calls keep the preview open.
        showFullScreenMapPreview.value = true
    }
}
