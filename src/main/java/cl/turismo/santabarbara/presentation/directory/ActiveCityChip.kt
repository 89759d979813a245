/*
 * Renders the selected-city chip as lazy-list item content; dismissing it calls
 * onCitySelected(null) through ClearCityFilterAction.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationCity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ActiveCityChip(
    private val uiState: State<DirectoryUiState>,
    private val viewModel: DirectoryViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading uiState.value here ties this chip to the state, so a changed selectedCity
        // recomposes it with the new label.
        ActiveFilterChip(
            label = uiState.value.selectedCity ?: "",
            icon = Icons.Default.LocationCity,
            onClear = ClearCityFilterAction(viewModel)
        )
    }
}
