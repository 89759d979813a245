/*
 * Shows the posts tab inside a lazy-list item, passing the current uiState snapshot and the view
 * model on to PostsTabContent.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DashboardPostsItemContent(
    private val viewModel: DashboardViewModel,
    private val uiState: State<DashboardUiState>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        PostsTabContent(uiState = uiState.value, viewModel = viewModel)
    }
}
