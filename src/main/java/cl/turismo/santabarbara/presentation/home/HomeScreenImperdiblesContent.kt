/*
 * Builds the must-see section item from the current businesses and favorite IDs, passing taps to
 * navigation and favorite toggles to the view model.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope

internal class HomeScreenImperdiblesContent(
    private val onBusinessClick: (String) -> Unit,
    private val onDirectoryClick: (String?) -> Unit,
    private val uiState: State<HomeUiState>,
    private val viewModel: HomeViewModel
) {
    /**
     * Both lists are read from uiState.value during composition, so a new HomeUiState redraws the
     * section with current favorites.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SantappImperdiblesSection(
            uiState.value.mustSeeBusinesses,
            uiState.value.favoriteBusinessIds,
            onBusinessClick,
            { viewModel.toggleFavorite(it) },
            // "See all" opens the directory without a category filter
            { onDirectoryClick(null) }
        )
    }
}
