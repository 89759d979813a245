/*
 * Renders the active-category chip as lazy-list item content. Its label and icon are fixed when
 * the object is built, and dismissing it clears the category through the view model.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.runtime.Composable
import cl.turismo.santabarbara.presentation.map.CategoryChipItem

internal class ActiveCategoryChip(
    private val categoryLabel: String,
    private val selectedCategoryVisual: CategoryChipItem?,
    private val viewModel: DirectoryViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A missing visual, or one without an icon, falls back to the generic Category icon.
        ActiveFilterChip(
            label = categoryLabel,
            icon = selectedCategoryVisual?.composeIcon ?: Icons.Default.Category,
            onClear = ClearCategoryFilterAction(viewModel)
        )
    }
}
