package cl.turismo.santabarbara.presentation.planner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * osmdroid map of a day's stops with numbered pins. MapViewFactory builds it once; MapViewSetup
 * redraws the pins whenever the stops or the selection change. With [zoomOnlySingleStop] the
 * camera closes in on the selected stop (stop #1 when none is selected), otherwise it frames all.
 */
@Composable
internal fun PlannerStopsMap(
    stops: List<ItineraryStop>,
    selectedStopNum: MutableState<Int?>,
    mapViewRef: MutableState<MapView?>,
    zoomOnlySingleStop: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    AndroidView(
        factory = MapViewFactory(stops, mapViewRef),
        modifier = modifier,
        update = MapViewSetup(stops, mapViewRef, selectedStopNum, context)
    )
    val selectedNum = selectedStopNum.value
    LaunchedEffect(stops, selectedNum, zoomOnlySingleStop) {
        val mapView = mapViewRef.value ?: return@LaunchedEffect
        if (stops.isEmpty()) return@LaunchedEffect
        if (zoomOnlySingleStop) {
            val target = stops.firstOrNull { it.stopNumber == (selectedNum ?: 1) } ?: stops.first()
            mapView.controller.setZoom(16.5)
            mapView.controller.animateTo(GeoPoint(target.business.latitude, target.business.longitude))
        } else {
            val points = stops.map { GeoPoint(it.business.latitude, it.business.longitude) }
            val centerLat = (points.minOf { it.latitude } + points.maxOf { it.latitude }) / 2.0
            val centerLon = (points.minOf { it.longitude } + points.maxOf { it.longitude }) / 2.0
            mapView.controller.setZoom(computeOptimalZoomForPoints(points))
            mapView.controller.animateTo(GeoPoint(centerLat, centerLon))
        }
    }
}
