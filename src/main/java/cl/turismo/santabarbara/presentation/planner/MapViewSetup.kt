/*
 * Rebuilds the map's overlays from the stop list and the current selection each time it is
 * invoked, and ties taps to the shared selected-stop state. Tapping a marker selects that stop,
 * and tapping empty map clears the selection. Each pin's look is fixed when it is invoked, so it
 * must run again after the selection changes for the highlighted pin to update.
 */
package cl.turismo.santabarbara.presentation.planner

import android.content.Context
import androidx.compose.runtime.MutableState
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker

/**
 * Registers the MapView instance, clears and repopulates all
 * decoration overlays (deselect-tap overlay at index 0 + one numbered marker
 * per stop).
 */
class MapViewSetup(
    private val stops: List<ItineraryStop>,
    private val mapViewRef: MutableState<MapView?>,
    private val selectedStopNum: MutableState<Int?>,
    private val context: Context,
) : (MapView) -> Unit {
    override fun invoke(mapView: MapView) {
        mapViewRef.value = mapView
        // Clearing first keeps repeated runs from stacking duplicate markers and tap overlays.
        mapView.overlays.clear()

        val tapReceiver = object : MapEventsReceiver {
            override fun singleTapConfirmedHelper(p: GeoPoint): Boolean {
                selectedStopNum.value = null
                return true
            }

            override fun longPressHelper(p: GeoPoint): Boolean = false
        }
        // Inserted at index 0 so every marker added afterwards lies above it; a tap that no marker
        // takes clears the selection.
        mapView.overlays.add(0, MapEventsOverlay(tapReceiver))

        stops.forEach { stop ->
            val selectedNum = selectedStopNum.value
            val stopNum = stop.stopNumber
            // A null selection never matches, so with nothing selected every pin uses the
            // unselected look.
            val isSelected = selectedNum != null && selectedNum == stopNum
            val (pinDrawable, pinAnchorV) = createNumberedCategoryPinDrawable(
                context,
                stop,
                isSelected,
            )
            val marker = Marker(mapView).apply {
                position = GeoPoint(stop.business.latitude, stop.business.longitude)
                title = stop.business.name
                setAnchor(0.5f, pinAnchorV)
                icon = pinDrawable
                setOnMarkerClickListener { _, _ ->
                    selectedStopNum.value = stop.stopNumber
                    true
                }
            }
            mapView.overlays.add(marker)
        }

        mapView.invalidate()
    }
}
