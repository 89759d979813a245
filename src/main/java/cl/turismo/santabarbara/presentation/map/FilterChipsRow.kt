/*
 * Adds three toggle chips to a lazy row, for the open-now, featured and WhatsApp filters. Each
 * chip's selected state is read from a boolean in the current UI state, and each tap calls the
 * matching toggle on the view model. The chips keep no state of their own. The featured chip uses
 * a gold tint, and the other two use the green theme color.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.BiobioGreenDark
import cl.turismo.santabarbara.presentation.theme.FeaturedGold

/** Filter chips row: open-now, featured, whatsapp toggles. */
internal class FilterChipsRow(
    private val uiState: State<MapUiState>,
    private val viewModel: MapViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            // The selected background is green at 16% alpha with the dark green label, a little
            // stronger than the WhatsApp chip's 15%.
            FilterChip(
                selected = uiState.value.onlyOpenNow,
                onClick = { viewModel.toggleOpenNow() },
                label = { Text("Abierto ahora") },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = BiobioGreen.copy(alpha = 0.16f),
                    selectedLabelColor = BiobioGreenDark
                )
            )
        }
        scope.item {
            // The background is gold at 18% alpha. The label color is a literal ARGB value, not a
            // theme color.
            FilterChip(
                selected = uiState.value.onlyFeatured,
                onClick = { viewModel.toggleFeatured() },
                label = { Text("Recomendados") },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = FeaturedGold.copy(alpha = 0.18f),
                    selectedLabelColor = Color(0xFFB45309)
                )
            )
        }
        scope.item {
            // This chip uses the same colors as the city chips: green at 15% alpha with the plain
            // green label.
            FilterChip(
                selected = uiState.value.hasWhatsapp,
                onClick = { viewModel.toggleWhatsapp() },
                label = { Text("WhatsApp") },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = BiobioGreen.copy(alpha = 0.15f),
                    selectedLabelColor = BiobioGreen
                )
            )
        }
    }
}
