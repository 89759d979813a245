/*
 * Fills a lazy row with city chips: one leading item, then one selectable chip for each entry in
 * the UI state's available cities. Each chip reads the current state while composing, so its
 * selection follows state changes. Taps go to a city filter action that also gets the map view
 * holder and the reference point.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/** City chips row: a leading item followed by one FilterChip per available city. */
internal class CityChipsRow(
    private val uiState: State<MapUiState>,
    private val viewModel: MapViewModel,
    private val santaBarbaraPoint: GeoPoint,
    private val mapViewInstance: MutableState<MapView?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The leading item is built and invoked at once with the item scope, so it always comes
        // before the city chips.
        scope.item { MapCityChipItem(uiState, viewModel, santaBarbaraPoint, mapViewInstance)(this) }
        val cities = uiState.value.availableCities
        // Each entry is split into a city name and its count.
        scope.items(count = cities.size) { index ->
            val (cityName, count) = cities[index]
            FilterChip(
                selected = uiState.value.selectedCity.equals(cityName, ignoreCase = true),
                onClick = CityFilterAction(viewModel, cityName, uiState, santaBarbaraPoint, mapViewInstance),
                label = { CityChipLabel(count, cityName)() },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = BiobioGreen.copy(alpha = 0.15f),
                    selectedLabelColor = BiobioGreen
                )
            )
        }
    }
}
