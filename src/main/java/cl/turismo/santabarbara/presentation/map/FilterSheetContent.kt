/*
 * Lays out the map's advanced-search sheet: a title with the active filter count, a row of commune
 * chips, a row of category chips, three switches, and the clear and apply buttons. Chip selection
 * is derived on each composition from selectedCity and selectedCategory, so the chips follow
 * whatever the caller passes. Changing a chip or switch and pressing Aplicar are separate
 * callbacks, so the caller decides whether changes take effect at once or only on apply.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Communes offered in the sheet. "Todas" comes first and clears the city filter, since
 * MapViewModel.filterByCity treats "Todas" as no city.
 */
private val sheetCities = listOf(
    "Todas", "Santa Bárbara", "Quilaco", "Alto Biobío", "Antuco", "Los Ángeles", "Concepción", "Negrete", "Mulchén"
)

/**
 * Body of the advanced filter sheet. It keeps no state of its own: it shows the values passed in
 * and reports each change through its callback, so the caller decides what a change does.
 */
@Composable
internal fun FilterSheetContent(
    activeFiltersCount: Int,
    categories: List<CategoryChipItem>,
    selectedCity: String?,
    selectedCategory: String?,
    onlyFeatured: Boolean,
    hasWhatsapp: Boolean,
    onlyOpenNow: Boolean,
    onCityChange: (String) -> Unit,
    onCategoryChange: (String) -> Unit,
    onFeaturedChange: (Boolean) -> Unit,
    onWhatsappChange: (Boolean) -> Unit,
    onOnlyOpenNowChange: (Boolean) -> Unit,
    onClearFilters: () -> Unit,
    onApply: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The count appears in brackets only when it is positive. For example, 2 gives "Búsqueda
        // avanzada (2)", while 0 leaves the plain title.
        Text(
            text = if (activeFiltersCount > 0) "Búsqueda avanzada ($activeFiltersCount)" else "Búsqueda avanzada",
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        Text(text = "Comuna", color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // The chips sit in a LazyRow that scrolls sideways, so the nine communes need not fit the
        // sheet width.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(sheetCities) { city ->
                // "Todas" is selected while no city is chosen; any other city on a match that
                // ignores case.
                val isSelected = if (city == "Todas") selectedCity.isNullOrEmpty() else selectedCity.equals(city, ignoreCase = true)
                // A tap sends the chip's display text to onCityChange, including "Todas". The
                // sheet does not turn "Todas" into null itself.
                FilterChip(
                    selected = isSelected,
                    onClick = { onCityChange(city) },
                    label = { Text(city, fontSize = 12.sp) },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = BiobioGreen.copy(alpha = 0.15f),
                        selectedLabelColor = BiobioGreen
                    )
                )
            }
        }

        Text(text = "Categoría", color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // The category list comes from the caller, so the caller decides the chip order and
        // whether an empty-id chip is present.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(categories) { chip ->
                // Same rule as the chip row above the map: the empty-id "Todos" chip is active for a
                // null, empty or "all" selection.
                val isActive = if (chip.id.isEmpty()) selectedCategory.isNullOrEmpty() || selectedCategory == "all" else selectedCategory == chip.id
                // onCategoryChange receives chip.id, so tapping the all chip sends an empty string
                // rather than null or "all". The leading icon takes the chip's colour only while
                // the chip is active and is grey otherwise.
                FilterChip(
                    selected = isActive,
                    onClick = { onCategoryChange(chip.id) },
                    label = { CategoryLabel(chip)() },
                    leadingIcon = {
                        Icon(chip.composeIcon, null, Modifier.size(14.dp), if (isActive) chip.color else TextSecondary)
                    },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = chip.color.copy(alpha = 0.15f),
                        selectedLabelColor = chip.color
                    )
                )
            }
        }

        // Each switch reports the value it is being set to.
        FilterSwitchRow("Abierto ahora", onlyOpenNow, onOnlyOpenNowChange)
        FilterSwitchRow("Recomendados", onlyFeatured, onFeaturedChange)
        FilterSwitchRow("Con WhatsApp", hasWhatsapp, onWhatsappChange)

        // Both buttons take weight 1f, so they split the row evenly after the 10 dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // This button only calls onClearFilters. Resetting the values, and whether the sheet
            // closes, are left to the caller.
            OutlinedButton(onClick = onClearFilters, modifier = Modifier.weight(1f)) {
                Text("Limpiar filtros", color = TextSecondary)
            }
            // Aplicar passes no values, so the caller must already hold the choices reported
            // through the callbacks above.
            Button(
                onClick = onApply,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
            ) {
                Text("Aplicar", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Draws one labelled switch, with the label on the left and the switch pushed to the right edge by
 * SpaceBetween. checked is only displayed here: the switch changes position only once the caller
 * passes the new value back in.
 */
@Composable
private fun FilterSwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = label, color = TextPrimary, fontSize = 14.sp)
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = BiobioGreen)
        )
    }
}
