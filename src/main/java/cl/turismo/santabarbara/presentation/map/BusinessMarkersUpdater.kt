/*
 * Keeps an osmdroid folder of business markers in step with the map UI state each time it is
 * invoked with the map view. It builds a text signature from the current minute, the selected pin
 * id and each filtered pin's id, position, icon and color. It rebuilds every marker only when that
 * signature differs from the one held in shared state. Each marker takes its open status, event
 * badge and selected look from helper functions, and a click selects the pin through the view
 * model and animates the camera.
 */
package cl.turismo.santabarbara.presentation.map

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cl.turismo.santabarbara.utils.evaluateBusinessOpenStatus
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.FolderOverlay
import org.osmdroid.views.overlay.Marker
import kotlin.math.cos
import kotlin.math.pow

class BusinessMarkersUpdater(
    private val businessMarkersFolder: FolderOverlay,
    private val uiState: State<MapUiState>,
    private val currentTimeMinuteState: MutableState<Long>,
    private val lastPinsSignatureState: MutableState<String>,
    private val context: Context,
    private val viewModel: MapViewModel,
) : (MapView) -> Unit {
    override fun invoke(mapView: MapView) {
        // The minute makes the key change once a minute, so open and closed labels refresh;
        // changes to fields outside this key, such as name or hours, do not by themselves cause a
        // rebuild.
        val pinsKey = buildString {
            append(currentTimeMinuteState.value).append('|')
            append(uiState.value.selectedPin?.id ?: "").append('|')
            uiState.value.filteredPins.forEach {
                append(it.id).append(':').append(it.lat).append(',').append(it.lng)
                    .append(':')
                    .append(it.categoryIcon ?: "").append(':')
                    .append(it.categoryColor ?: "").append(';')
            }
        }
        // Markers are rebuilt only when the pin signature changes
        if (pinsKey != lastPinsSignatureState.value) {
            lastPinsSignatureState.value = pinsKey
            // Old markers are dropped first so that a rebuild never stacks duplicates.
            businessMarkersFolder.items.clear()
            uiState.value.filteredPins.forEach { pin ->
                val marker = Marker(mapView).apply {
                    position = GeoPoint(pin.lat, pin.lng)
                    title = pin.name
                    val status =
                        evaluateBusinessOpenStatus(
                            pin.hours,
                            pin.isSeasonalClosed,
                            pin.seasonalReopenInfo
                        )
                    snippet =
                        "${status.shortLabel} • ${pin.categoryName ?: "Turismo"}"
                    val eventInfo = if (pin.activeEvent != null) {
                        evaluateEventState(
                            pin.activeEvent.startDate,
                            pin.activeEvent.endDate
                        )
                    } else {
                        EventVisualInfo(null, null, null)
                    }
                    // The selected pin id is part of the key, so selecting another pin redraws
                    // both the old and the new icon.
                    val unifiedMarkerResult =
                        createUnifiedCategoryMarkerDrawable(
                            context = context,
                            categoryIcon = pin.categoryIcon,
                            categoryName = pin.categoryName,
                            isFeatured = pin.isFeatured,
                            eventState = eventInfo.state,
                            eventBadgeText = eventInfo.badgeText,
                            categoryColor = pin.categoryColor,
                            openStatusType = status.statusType,
                            isVerified = pin.isVerified,
                            isSelected = (pin.id == uiState.value.selectedPin?.id)
                        )
                    icon = unifiedMarkerResult.first
                    // The drawable helper returns the icon and its vertical anchor fraction, and
                    // 0.5 centers the icon horizontally.
                    setAnchor(0.5f, unifiedMarkerResult.second)
                    setOnMarkerClickListener { _, _ ->
                        viewModel.setFollowingUser(false)
                        viewModel.selectPin(pin)
                        // Latitude span of 125 dp at zoom level 15.5
                        val latOffset =
                            context.resources.displayMetrics.density * 125.0 / (2.0.pow(15.5) * 256.0 / (cos(Math.toRadians(pin.lat)) * 360.0))
                        mapView.controller.animateTo(
                            GeoPoint(
                                pin.lat - latOffset,
                                pin.lng
                            ), 15.5, 600L
                        )
                        // Returning true marks the click as handled.
                        true
                    }
                }
                businessMarkersFolder.add(marker)
            }
            mapView.invalidate()
        }
    }
}
