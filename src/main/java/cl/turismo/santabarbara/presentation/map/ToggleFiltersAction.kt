/*
 * Flips the shared expanded state of the filters panel on each call.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.runtime.MutableState

class ToggleFiltersAction(
    private val areFiltersExpandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        areFiltersExpandedState.value = !areFiltersExpandedState.value
    }
}
