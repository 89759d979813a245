/*
 * Builds the dashboard's lazy list from a header item, a tab selector item, and then one item for
 * the active tab. Each item is a small invokable class that gets the same uiState, and the
 * viewModel where it needs one. Because uiState.value is read here, a tab change rebuilds the list
 * with the new tab's item.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class DashboardLazyColumnContent(
    private val isBiometricAvailable: Boolean,
    private val onOpenAdminClick: () -> Unit,
    private val uiState: State<DashboardUiState>,
    private val viewModel: DashboardViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            // The trailing (this) passes the LazyItemScope into the item class, since these
            // classes are called as functions that take that scope.
            DashboardHeaderItem(isBiometricAvailable = isBiometricAvailable, onOpenAdminClick = onOpenAdminClick, uiState = uiState, viewModel = viewModel)(this)
        }
        lazyColumn.item {
            DashboardTabSelectorItem(uiState = uiState, viewModel = viewModel)(this)
        }
        // Only the content of the active tab is added below the header and tab bar.
        when (uiState.value.activeTab) {
            DashboardTab.METRICS -> {
                lazyColumn.item {
                    DashboardMetricsItemContent(uiState = uiState)(this)
                }
            }
            DashboardTab.PROFILE -> {
                lazyColumn.item {
                    DashboardProfileItemContent(viewModel = viewModel, uiState = uiState)(this)
                }
            }
            DashboardTab.POSTS -> {
                lazyColumn.item {
                    DashboardPostsItemContent(viewModel = viewModel, uiState = uiState)(this)
                }
            }
            DashboardTab.MONETIZATION -> {
                lazyColumn.item {
                    DashboardMonetizationItemContent(uiState = uiState)(this)
                }
            }
        }
    }
}
