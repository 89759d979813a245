/*
 * Exposes the category grid as a lazy-list item lambda that shows the loading flag from the shared
 * UI state and sends each tapped category to one of two navigation callbacks.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import cl.turismo.santabarbara.presentation.map.SantappCategoryItem

internal class HomeScreenCategoriesContent(
    private val santappCategories: List<SantappCategoryItem>,
    private val onEventsClick: () -> Unit,
    private val onDirectoryClick: (String?) -> Unit,
    private val uiState: State<HomeUiState>
) {
    /**
     * uiState.value is read inside the lambda rather than in the constructor, so the item
     * recomposes when isLoadingCategories changes.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        SantappCategoriesGrid(
            santappCategories,
            uiState.value.isLoadingCategories,
            { cat: SantappCategoryItem ->
                // Event categories open the events screen, all others the filtered directory
                if (cat.isEvent) onEventsClick() else onDirectoryClick(cat.categorySlug)
            }
        )
    }
}
