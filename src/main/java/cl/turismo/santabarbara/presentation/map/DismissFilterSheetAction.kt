/*
 * Closes the filter sheet by setting its shared visibility state to false.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.runtime.MutableState

class DismissFilterSheetAction(
    private val showFilterSheetState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterSheetState.value = false
    }
}
