/*
 * Renders the home search header as a single lazy list item, reading the search term from shared
 * UI state and sending each edit to the view model. A submitted search is trimmed first: a
 * non-blank term opens the directory search, while a blank one opens the directory with no filter.
 * Menu, SOS and profile clicks pass straight through.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class HomeScreenSearchHeaderItem(
    private val onSearchDirectoryClick: (String) -> Unit,
    private val onDirectoryClick: (String?) -> Unit,
    private val onMenuClick: () -> Unit,
    private val onSosClick: () -> Unit,
    private val onProfileClick: () -> Unit,
    private val uiState: State<HomeUiState>,
    private val viewModel: HomeViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading State.value here makes this item recompose whenever the term changes.
        val searchTerm = uiState.value.searchTerm

        // Remembered per callback pair, so the lambda is rebuilt only when one of them changes.
        val onSearch = remember(onSearchDirectoryClick, onDirectoryClick) {
            { value: String ->
                val term = value.trim()
                // E.g. "  playa " searches "playa", while "   " trims to empty.
                if (term.isNotBlank()) {
                    onSearchDirectoryClick(term)
                } else {
                    // Búsqueda vacía: ir al directorio.
                    onDirectoryClick(null)
                }
            }
        }

        SantappHeader(
            searchTerm = searchTerm,
            onSearchTermChange = { viewModel.onSearchTermChanged(it) },
            onSearch = onSearch,
            onMenuClick = onMenuClick,
            onSosClick = onSosClick,
            onProfileClick = onProfileClick
        )
    }
}
