/*
 * Draws the "Todas" chip, which clears the city filter. Each composition reads the shared UI
 * state: the chip shows as selected when no city is chosen, and its label carries the total pin
 * count. A click removes the city filter in the view model and moves the map back to the fixed
 * point.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

internal class MapCityChipItem(
    private val uiState: State<MapUiState>,
    private val viewModel: MapViewModel,
    private val santaBarbaraPoint: GeoPoint,
    private val mapViewInstance: MutableState<MapView?>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) {
        FilterChip(
            selected = uiState.value.selectedCity.isNullOrEmpty(),
            onClick = {
                viewModel.filterByCity(null)
                mapViewInstance.value?.controller?.animateTo(santaBarbaraPoint, 13.0, 700L)
            },
            label = {
                Text(
                    "Todas (${uiState.value.allPins.size})",
                    fontSize = 12.sp,
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = BiobioGreen.copy(alpha = 0.15f),
                selectedLabelColor = BiobioGreen,
            ),
        )
    }
}
