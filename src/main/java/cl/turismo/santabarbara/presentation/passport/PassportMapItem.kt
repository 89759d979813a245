/*
 * Shows the passport map as a single card-shaped lazy-list item: a Google map in a fixed-height
 * card, with one marker for each entry in the current state's mapMarkers. An instance holds the
 * observed state and a click callback. Because uiState.value is read during composition, the map
 * recomposes whenever the state changes. Tapping a marker passes its slug to the callback.
 */
package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState

/**
 * Implements the composable function type that lazy-list item content takes, so an instance can be
 * passed directly as an item body; the scope argument is not read.
 */
internal class PassportMapItem(
    private val uiState: State<PassportUiState>,
    private val onBusinessClick: (String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth().height(380.dp),
            shape = RoundedCornerShape(20.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // Fixed starting centre at zoom 12.5; markers can lie outside this view.
            // The initializer runs only when the state is first remembered, so recomposition keeps
            // the user's pan and zoom instead of resetting to this position.
            val cameraPositionState = rememberCameraPositionState {
                position = CameraPosition.fromLatLngZoom(LatLng(-37.6688, -72.0210), 12.5f)
            }
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                uiSettings = MapUiSettings(
                    myLocationButtonEnabled = true,
                    zoomControlsEnabled = false,
                )
            ) {
                // Markers are rebuilt from the list on every recomposition, and an empty list
                // leaves the map without markers. The colour comes from an exact, case-sensitive
                // match on statusTag, so any other tag, "Visited" for example, gets yellow.
                uiState.value.mapMarkers.forEach { marker ->
                    val hue = when (marker.statusTag) {
                        "visited"     -> BitmapDescriptorFactory.HUE_GREEN
                        "recommended" -> BitmapDescriptorFactory.HUE_ORANGE
                        "wishlist"    -> BitmapDescriptorFactory.HUE_AZURE
                        else          -> BitmapDescriptorFactory.HUE_YELLOW
                    }
                    Marker(
                        state = MarkerState(position = LatLng(marker.latitude, marker.longitude)),
                        title = marker.name,
                        snippet = if (marker.statusTag == "visited") "✅ Visitado" else marker.address ?: "",
                        icon = BitmapDescriptorFactory.defaultMarker(hue),
                        onClick = {
                            onBusinessClick(marker.slug)
                            true
                        }
                    )
                }
            }
        }
    }
}
