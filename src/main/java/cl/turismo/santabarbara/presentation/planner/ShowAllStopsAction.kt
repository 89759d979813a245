/*
 * Returns the map to the all-stops view. It clears any selected stop, then frames the bounding box
 * of all stops, centred the same way as in MapViewFactory.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.MutableState
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

class ShowAllStopsAction(
    private val stops: List<ItineraryStop>,
    private val selectedStopNum: MutableState<Int?>,
    private val mapViewRef: MutableState<MapView?>,
) : () -> Unit {
    override fun invoke() {
        selectedStopNum.value = null
        val mapView = mapViewRef.value
        val points = stops.map { GeoPoint(it.business.latitude, it.business.longitude) }
        // The selection is cleared even when no map view is registered yet or the list is empty;
        // in those cases the camera stays where it is.
        if (mapView != null && points.isNotEmpty()) {
            val centerLat = (points.minOf { it.latitude } + points.maxOf { it.latitude }) / 2.0
            val centerLon = (points.minOf { it.longitude } + points.maxOf { it.longitude }) / 2.0
            val zoom = computeOptimalZoomForPoints(points)
            mapView.controller.setZoom(zoom)
            mapView.controller.animateTo(GeoPoint(centerLat, centerLon))
        }
    }
}
