/*
 * Shows a coral badge with the active filter count, or nothing when no filter is active.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cl.turismo.santabarbara.presentation.theme.ChileCoral

@Composable
internal fun BoxScope.FilterBadgeBox(activeFiltersCount: Int) {
    // A count of zero or less emits no Badge, so BadgedBox shows no marker.
    if (activeFiltersCount > 0) {
        Badge(
            containerColor = ChileCoral,
            contentColor = Color.White
        ) {
            BadgeCountText(activeFiltersCount)
        }
    }
}
