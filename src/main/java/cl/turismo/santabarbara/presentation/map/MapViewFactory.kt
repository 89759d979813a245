/*
 * Builds the osmdroid MapView for the map screen and publishes it into shared state, so other
 * click handlers can animate it. It starts centered on the user's location when the UI state has
 * one, and otherwise on the fixed point. In the first case it also tells the view model that the
 * user was centered. A touch listener stops follow mode on drags, and a tap overlay clears any
 * selected pin. The business marker folder is added after the events overlay.
 */
package cl.turismo.santabarbara.presentation.map

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cl.turismo.santabarbara.domain.model.MapPin
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.FolderOverlay
import org.osmdroid.views.overlay.MapEventsOverlay

internal class MapViewFactory(
    private val santaBarbaraPoint: GeoPoint,
    private val viewModel: MapViewModel,
    private val businessMarkersFolder: FolderOverlay,
    private val mapViewInstance: MutableState<MapView?>,
    private val uiState: State<MapUiState>,
    private val latestSelectedPin: State<MapPin?>,
) : (Context) -> MapView {
    override fun invoke(context: Context): MapView {
        val view = MapView(context)
        mapViewInstance.value = view
        view.setTileSource(TileSourceFactory.MAPNIK)
        view.setUseDataConnection(cl.turismo.santabarbara.utils.NetworkConfig.MAP_TILES_ONLINE)
        view.setMultiTouchControls(true)

        // The location is read only once, when the view is created. Later location updates are not
        // applied here.
        val center = uiState.value.userLocation
            ?.let { GeoPoint(it.latitude, it.longitude) }
            ?: santaBarbaraPoint
        view.controller.setZoom(15.5)
        view.controller.setCenter(center)
        if (uiState.value.userLocation != null) {
            viewModel.markUserCentered()
        }
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // A drag beyond a small slop stops following the user's location
        var touchStartX = 0f
        var touchStartY = 0f
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.x
                    touchStartY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = kotlin.math.abs(event.x - touchStartX)
                    val dy = kotlin.math.abs(event.y - touchStartY)
                    // Either axis counts on its own. A move of dx 20, dy 5 turns following off,
                    // while dx 10, dy 10 does not.
                    if (dx > 18f || dy > 18f) {
                        viewModel.setFollowingUser(false)
                    }
                }
            }
            // Returning false passes the event on to the MapView, so panning and pinch zoom keep
            // working.
            false
        }

        val eventReceiver = object : MapEventsReceiver {
            override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
                // The tap is consumed only when a pin is selected, which clears that selection.
                // Otherwise the tap passes through.
                return if (latestSelectedPin.value != null) {
                    viewModel.selectPin(null)
                    true
                } else {
                    false
                }
            }
            override fun longPressHelper(p: GeoPoint?): Boolean = false
        }
        val mapEventsOverlay = MapEventsOverlay(eventReceiver)
        view.overlays.add(mapEventsOverlay)
        view.overlays.add(businessMarkersFolder)
        return view
    }
}
