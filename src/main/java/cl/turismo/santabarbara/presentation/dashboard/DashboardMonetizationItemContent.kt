/*
 * Shows the monetization tab inside a lazy-list item by passing the current uiState value to
 * MonetizationTabContent, with no view model.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DashboardMonetizationItemContent(
    private val uiState: State<DashboardUiState>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        MonetizationTabContent(uiState = uiState.value)
    }
}
