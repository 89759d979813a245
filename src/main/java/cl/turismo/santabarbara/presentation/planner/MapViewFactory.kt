/*
 * Builds the map view, takes online tile use from a network setting, and frames the camera on the
 * bounding box of the itinerary's stops. It then publishes the view into shared state so later
 * actions can move the camera.
 */
package cl.turismo.santabarbara.presentation.planner

import android.content.Context
import androidx.compose.runtime.MutableState
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Creates the MapView, centred and zoomed on all stops, or on a fixed
 * default point when there are no stops, and registers it in [mapViewRef].
 */
class MapViewFactory(
    private val stops: List<ItineraryStop>,
    private val mapViewRef: MutableState<MapView?>,
) : (Context) -> MapView {
    override fun invoke(ctx: Context): MapView {
        val mv = MapView(ctx)
        mv.setTileSource(TileSourceFactory.MAPNIK)
        // Whether tiles may be downloaded depends on NetworkConfig.MAP_TILES_ONLINE.
        mv.setUseDataConnection(cl.turismo.santabarbara.utils.NetworkConfig.MAP_TILES_ONLINE)
        mv.setMultiTouchControls(true)
        val points = stops.map { GeoPoint(it.business.latitude, it.business.longitude) }
        if (points.isNotEmpty()) {
            // The centre is the midpoint of the bounding box, not the mean: latitudes -37.60,
            // -37.62 and -37.70 give -37.65.
            val centerLat = (points.minOf { it.latitude } + points.maxOf { it.latitude }) / 2.0
            val centerLon = (points.minOf { it.longitude } + points.maxOf { it.longitude }) / 2.0
            val zoom = computeOptimalZoomForPoints(points)
            mv.controller.setZoom(zoom)
            mv.controller.setCenter(GeoPoint(centerLat, centerLon))
        } else {
            mv.controller.setZoom(13.8)
            mv.controller.setCenter(GeoPoint(-37.6688, -72.0210))
        }
        // Stored before returning so ShowAllStopsAction can reach the view.
        mapViewRef.value = mv
        return mv
    }
}
