package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState

internal class ShowFullScreenMapAction(private val showFullScreenMap: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        // Sets rather than toggles, so repeated calls keep the full-screen map open.
        showFullScreenMap.value = true
    }
}
