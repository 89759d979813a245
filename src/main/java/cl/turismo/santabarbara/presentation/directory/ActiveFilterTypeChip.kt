/*
 * Shows the current filter type as a lazy-list chip whose dismissal resets the type to
 * DirectoryFilterType.ALL via ResetFilterTypeAction.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ActiveFilterTypeChip(
    private val uiState: State<DirectoryUiState>,
    private val viewModel: DirectoryViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The label is read from uiState on each composition, so it follows changes to filterType.
        ActiveFilterChip(
            label = uiState.value.filterType.label,
            icon = Icons.Default.Star,
            onClear = ResetFilterTypeAction(viewModel)
        )
    }
}
