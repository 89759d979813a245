package cl.turismo.santabarbara.presentation.map

import androidx.compose.runtime.MutableState

internal class MapScreenOpenFilterSheet(
    private val showFilterSheet: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only shows the sheet; the filters stay as they are until changed in it.
     */
    override fun invoke() {
        showFilterSheet.value = true
    }
}
