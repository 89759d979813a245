/*
 * Hides the filter sheet by setting the shared visibility flag to false.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.runtime.MutableState

internal class CloseFilterSheetAction(
    private val showFilterSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterSheet.value = false
    }
}
