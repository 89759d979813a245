/*
 * List item that shows the tab selector with the active tab taken from the UI state. A picked tab
 * goes to the view model through DashboardTabSelectAction.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Item selector de tabs. */
internal class DashboardTabSelectorItem(
    private val uiState: State<DashboardUiState>,
    private val viewModel: DashboardViewModel,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        TabSelector(uiState.value.activeTab, DashboardTabSelectAction(viewModel))
    }
}
