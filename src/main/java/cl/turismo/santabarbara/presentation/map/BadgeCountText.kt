/*
 * Draws the active filter count as bold 8sp badge text.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.BadgeCountText(activeFiltersCount: Int) {
    // Shown only for counts above zero, because FilterBadgeBox checks the count before calling it.
    Text(
        text = activeFiltersCount.toString(),
        fontSize = 8.sp,
        fontWeight = FontWeight.Bold
    )
}
