/*
 * Shows the selected search radius as a lazy-list chip; dismissing it calls
 * onRadiusKmSelected(null) via ClearRadiusFilterAction.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ActiveRadiusChip(
    private val uiState: State<DirectoryUiState>,
    private val viewModel: DirectoryViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The label is the radius with a km suffix, so 5 becomes "5 km". It is re-read from
        // uiState on every recomposition.
        ActiveFilterChip(
            label = "${uiState.value.selectedRadiusKm} km",
            icon = Icons.Default.Place,
            onClear = ClearRadiusFilterAction(viewModel)
        )
    }
}
