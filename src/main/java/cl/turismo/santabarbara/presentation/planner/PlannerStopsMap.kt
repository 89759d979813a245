/*
 * Embeds an osmdroid MapView in Compose and moves its camera to the day's stops.
 * PlannerStopsMapBox keeps the MapView reference in remembered state and hands it to
 * PlannerStopsMap. PlannerStopsMap gives it to the view factory and update block, then reads it in
 * an effect to set zoom and centre. The focused stop, the zoom mode and the full-screen flag are
 * caller-owned MutableStates shared by the map and its two overlay buttons.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cl.turismo.santabarbara.presentation.theme.TextPrimary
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
    // The factory builds the view once. The update block is what Compose applies to the existing
    // view afterwards.
    AndroidView(
        factory = MapViewFactory(stops, mapViewRef),
        modifier = modifier,
        update = MapViewSetup(stops, mapViewRef, selectedStopNum, context)
    )
    // Reading the value here, outside the effect, subscribes this composable and makes the number
    // an effect key, so a new selection cancels the running effect and starts it again.
    val selectedNum = selectedStopNum.value
    LaunchedEffect(stops, selectedNum, zoomOnlySingleStop) {
        // The MapView reference is not a key. If it is still null when the effect runs, nothing
        // happens until stops, selection or mode change.
        val mapView = mapViewRef.value ?: return@LaunchedEffect
        // The early return also keeps minOf and maxOf below from throwing on an empty list.
        if (stops.isEmpty()) return@LaunchedEffect
        if (zoomOnlySingleStop) {
            // With no selection it targets stop 1. If no stop has the wanted number it falls back
            // to the first entry, so selecting 5 in a three-stop day centres on the first stop.
            val target = stops.firstOrNull { it.stopNumber == (selectedNum ?: 1) } ?: stops.first()
            mapView.controller.setZoom(16.5)
            mapView.controller.animateTo(GeoPoint(target.business.latitude, target.business.longitude))
        } else {
            val points = stops.map { GeoPoint(it.business.latitude, it.business.longitude) }
            // The centre is the midpoint of the bounding box, not the mean: latitudes -37.0, -37.2
            // and -37.6 give -37.3.
            val centerLat = (points.minOf { it.latitude } + points.maxOf { it.latitude }) / 2.0
            val centerLon = (points.minOf { it.longitude } + points.maxOf { it.longitude }) / 2.0
            mapView.controller.setZoom(computeOptimalZoomForPoints(points))
            mapView.controller.animateTo(GeoPoint(centerLat, centerLon))
        }
    }
}

/**
 * The stops map in a box with the zoom toggle (top left: all stops, or close in on the focused
 * one) and the full-screen button (top right).
 */
@Composable
internal fun PlannerStopsMapBox(
    stops: List<ItineraryStop>,
    focusedStopNum: MutableState<Int?>,
    zoomOnlySingleStop: MutableState<Boolean>,
    showFullScreenMap: MutableState<Boolean>,
    fullScreenDescription: String,
    modifier: Modifier,
) {
    // remember keeps the same reference across recompositions of this box.
    val mapViewRef = remember { mutableStateOf<MapView?>(null) }
    Box(modifier = modifier) {
        // Reading zoomOnlySingleStop.value here means a toggle recomposes the box and passes a new
        // key to the map's camera effect.
        PlannerStopsMap(
            stops = stops,
            selectedStopNum = focusedStopNum,
            mapViewRef = mapViewRef,
            zoomOnlySingleStop = zoomOnlySingleStop.value,
            modifier = Modifier.fillMaxSize()
        )
        // The zoom toggle and its label receive the caller's states directly, so the label
        // reflects the same mode and focused stop the map uses.
        Surface(
            onClick = ZoomToggleAction(zoomOnlySingleStop),
            modifier = Modifier.align(Alignment.TopStart).padding(8.dp),
            shape = RoundedCornerShape(50),
            color = Color(0xE60F172A)
        ) {
            ZoomLabel(stops, zoomOnlySingleStop, focusedStopNum)
        }
        Surface(
            onClick = ShowFullScreenMapAction(showFullScreenMap),
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
            shape = CircleShape,
            color = Color.White,
            shadowElevation = 3.dp
        ) {
            // The content description comes from the caller, so each screen can word it for its
            // own map.
            Icon(
                Icons.Default.Fullscreen,
                contentDescription = fullScreenDescription,
                modifier = Modifier.padding(6.dp),
                tint = TextPrimary
            )
        }
    }
}
