/*
 * Runs when the locate button is pressed. If both a last known user location and a MapView exist,
 * it turns on follow mode, starts live tracking and animates the map there. Otherwise it requests
 * the fine and coarse location permissions and starts tracking anyway.
 */
package cl.turismo.santabarbara.presentation.map

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

internal class MapScreenLocateAction(
    private val viewModel: MapViewModel,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val uiState: State<MapUiState>,
    private val mapViewInstance: MutableState<MapView?>
) : Function0<Unit> {
    override operator fun invoke() {
        val lastKnown = uiState.value.userLocation
        // Both values are needed, because animating requires a target point and a live map; if
        // either is missing, the permission branch runs.
        if (lastKnown != null && mapViewInstance.value != null) {
            val geoPoint = GeoPoint(lastKnown.latitude, lastKnown.longitude)
            viewModel.setFollowingUser(true)
            viewModel.startLiveLocationTracking()
            val mapView = mapViewInstance.value
            if (mapView != null) {
                val mapController = mapView.controller
                if (mapController != null) {
                    // This flies to the point at zoom level 16.0 over 700 milliseconds.
                    mapController.animateTo(geoPoint, 16.0, 700L)
                }
            }
        } else {
            // launch returns at once, and the user's answer arrives later through the launcher's
            // callback, so the tracking call below runs before any permission is granted.
            locationPermissionLauncher.launch(
                arrayOf<String>(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            viewModel.startLiveLocationTracking()
        }
    }
}
