/*
 * Shows the profile tab inside a lazy-list item. Reading uiState.value during composition makes
 * the tab recompose when the dashboard state changes.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DashboardProfileItemContent(
    private val viewModel: DashboardViewModel,
    private val uiState: State<DashboardUiState>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        ProfileTabContent(uiState = uiState.value, viewModel = viewModel)
    }
}
