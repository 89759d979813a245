/*
 * Adds one filter chip per category to a lazy row. A chip is marked active when it matches the
 * category selected in the map UI state. Clicks go to the view model through a click handler.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.TextSecondary

class CategoryChipsLazyRow(
    private val categories: List<CategoryChipItem>,
    private val uiState: State<MapUiState>,
    private val viewModel: MapViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(categories) { chip ->
            // A chip with an empty id stands for "all categories"
            val isActive =
                if (chip.id.isEmpty()) uiState.value.selectedCategory.let { it == null || it.isEmpty() || uiState.value.selectedCategory == "all" } else uiState.value.selectedCategory == chip.id
            FilterChip(
                selected = isActive,
                onClick = CategoryClick(viewModel, chip),
                label = { CategoryLabel(chip)() },
                leadingIcon = {
                    Icon(
                        chip.composeIcon,
                        null,
                        Modifier.size(14.dp),
                        if (isActive) chip.color else TextSecondary
                    )
                },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = chip.color.copy(alpha = 0.15f),
                    selectedLabelColor = chip.color,
                )
            )
        }
    }
}
