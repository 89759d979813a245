/*
 * Renders one review filter chip from a list of (key, label) pairs. A chip is selected when its
 * key equals the reviewFilter held in AdminUiState. Clicking the chip reports its key through
 * onFilterChange, and a selected chip turns CordilleraBlue with white label text.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cl.turismo.santabarbara.presentation.theme.CordilleraBlue

class ReviewsTabFilterItem(
    private val items: List<Pair<String, String>>,
    private val uiState: AdminUiState,
    private val onFilterChange: (String) -> Unit
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (key, label) = items[index]
        // Selection comes only from uiState, so a click changes the highlight only after the
        // caller supplies a state whose reviewFilter holds the new key.
        val isSelected = uiState.reviewFilter == key
        FilterChip(
            selected = isSelected,
            onClick = remember(onFilterChange, key) {
                ReviewFilterClick(onFilterChange, key)
            },
            label = {
                ReviewFilterChipLabel(
                    label,
                    isSelected
                ).invoke()
            },
            shape = RoundedCornerShape(12.dp),
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = CordilleraBlue,
                selectedLabelColor = Color.White
            )
        )
    }
}
