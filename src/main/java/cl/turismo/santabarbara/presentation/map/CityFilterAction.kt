/*
 * Click handler for a city chip. It first filters the view model by this city, then animates the
 * map toward a center computed from the city and the current pins.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

internal class CityFilterAction(
    private val viewModel: MapViewModel,
    private val city: String,
    private val uiState: State<MapUiState>,
    private val santaBarbaraPoint: GeoPoint,
    private val mapViewInstance: MutableState<MapView?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.filterByCity(city)
        // allPins is read when the click happens, so the center follows the latest pin list.
        val centerTarget = cityCenter(santaBarbaraPoint, city, uiState.value.allPins)
        // Moves to zoom 13.5 over 700 ms, and does nothing while no MapView exists yet.
        mapViewInstance.value?.controller?.animateTo(centerTarget, 13.5, 700L)
    }
}
