/*
 * Shows the metrics tab as a lazy-list item by reading the current uiState snapshot and passing it
 * to MetricsTabContent.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DashboardMetricsItemContent(
    private val uiState: State<DashboardUiState>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        MetricsTabContent(uiState = uiState.value)
    }
}
