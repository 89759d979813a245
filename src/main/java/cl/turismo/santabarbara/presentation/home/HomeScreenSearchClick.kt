/*
 * Sends the search term read at click time, with surrounding whitespace trimmed, to the directory
 * callback. For example, " cabañas " becomes "cabañas".
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.runtime.State

class HomeScreenSearchClick(
    private val onSearchDirectoryClick: (String) -> Unit,
    private val uiState: State<HomeUiState>
) : () -> Unit {
    override fun invoke() {
        onSearchDirectoryClick(uiState.value.searchTerm.trim())
    }
}
