/*
 * Renders one status filter chip, chosen by index from a list of status and label pairs.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue

@Composable
internal fun BusinessFilterItem(
    items: List<Pair<String, String>>,
    uiState: AdminUiState,
    onFilterChange: (String) -> Unit,
    index: Int
) {
    // Each item is a Pair of status and chip label.
    val (status, label) = items[index]
    // Selection comes from uiState and is not held locally, so the chip only looks selected once
    // the caller passes a state whose businessFilter equals this status.
    val selected = uiState.businessFilter == status
    // Clicking always reports this chip's status, even when it is already selected, so nothing
    // here toggles a filter off.
    FilterChip(
        selected = selected,
        onClick = { onFilterChange(status) },
        label = {
            Text(
                label,
                fontSize = 12.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
            )
        },
        shape = RoundedCornerShape(12.dp),
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = CordilleraBlue, selectedLabelColor = Color.White),
    )
}
