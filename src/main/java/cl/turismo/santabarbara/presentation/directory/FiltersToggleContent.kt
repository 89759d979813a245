/*
 * Draws the content of the filters toggle: a tune icon, a "Filtros" label with an optional count,
 * and an up or down arrow, all colored by the same three-way rule. The function only reads
 * expandedState, so the caller must flip it. Reading .value during composition makes the row
 * recompose whenever that value changes. hasActiveFilters drives the colors while
 * activeFilterCount drives the text, and nothing here keeps the two consistent.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

@Composable
internal fun FiltersToggleContent(
    hasActiveFilters: Boolean,
    activeFilterCount: Int,
    expandedState: MutableState<Boolean>
) {
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = "Filtros",
            modifier = Modifier.size(15.dp),
            tint =
                if (expandedState.value) {
                    // Expanded wins over active filters: with both true, the icon is white, not
                    // ElectricAzure.
                    Color.White
                } else if (hasActiveFilters) {
                    ElectricAzure
                } else {
                    // This idle tint is used only when the toggle is collapsed and there are no
                    // active filters.
                    TextSecondary
                }
        )
        // The count appears only when it is positive, so 3 gives "Filtros (3)"; 0 or a negative
        // value leaves plain "Filtros".
        Text(
            text =
                if (activeFilterCount > 0) {
                    "Filtros ($activeFilterCount)"
                } else {
                    "Filtros"
                },
            color =
                if (expandedState.value) {
                    // The label uses the same precedence as the icon tints, so it changes color
                    // together with both icons in the expanded and active cases.
                    Color.White
                } else if (hasActiveFilters) {
                    ElectricAzure
                } else {
                    // When idle, the label uses TextPrimary while both icons use TextSecondary.
                    TextPrimary
                },
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The arrow and its content description follow expandedState alone: expanded shows the up
        // arrow labelled "Colapsar filtros", and collapsed shows the down arrow labelled "Expandir
        // filtros".
        Icon(
            imageVector =
                if (expandedState.value) {
                    Icons.Default.KeyboardArrowUp
                } else {
                    Icons.Default.KeyboardArrowDown
                },
            contentDescription =
                if (expandedState.value) {
                    "Colapsar filtros"
                } else {
                    "Expandir filtros"
                },
            modifier = Modifier.size(16.dp),
            tint =
                if (expandedState.value) {
                    Color.White
                } else if (hasActiveFilters) {
                    ElectricAzure
                } else {
                    TextSecondary
                }
        )
    }
}
