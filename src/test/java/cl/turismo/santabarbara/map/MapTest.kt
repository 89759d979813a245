/*
 * Tests the map screen, which hosts an osmdroid MapView inside Compose. mapView walks the view
 * tree to find it, viewModel takes MapViewModel from the lifecycle owner around it, and markers
 * counts the pins in its FolderOverlay. Tests mix UI presses with direct view-model calls on the
 * UI thread and read filteredPins from uiState. Two tests reach private fields (_uiState,
 * lastRouteOriginLat, lastRouteComputedAtMs) by reflection, so renaming those fields breaks them.
 */
package cl.turismo.santabarbara.map

import android.Manifest
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.presentation.map.MapUiState
import cl.turismo.santabarbara.presentation.map.MapViewModel
import cl.turismo.santabarbara.stubs.DeviceLocationStandIn
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.FolderOverlay
import org.osmdroid.views.overlay.Marker
import org.robolectric.Shadows.shadowOf

class MapTest : AppTest() {

    @After
    fun resetLocation() = DeviceLocationStandIn.reset()

    private fun openMap() {
        waitForText("Gastronomía", 30_000)
        compose.onAllNodesWithText("Mapa").onFirst().performClick()
        // "13 lugares" appears once all pins have loaded.
        waitForText("13 lugares", 30_000)
    }

    private fun mapView(): MapView {
        // A depth-first search from the given view, returning the first MapView found.
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! fails if the map is not yet attached to the window.
        return find(compose.activity.window.decorView)!!
    }

    /** The map route's MapViewModel, from the back stack entry that hosts the map view. */
    private fun viewModel(): MapViewModel =
        ViewModelProvider(mapView().findViewTreeLifecycleOwner() as ViewModelStoreOwner)[MapViewModel::class.java]

    /**
     * Pin markers are grouped in a FolderOverlay, so its item count is the number of pins shown.
     * The user's own Marker sits outside it.
     */
    private fun markers() = (mapView().overlays.first { it is FolderOverlay } as FolderOverlay).items.size

    /** Waits for a condition on app state, letting the main looper run between checks. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(20_000) { compose.waitForIdle(); condition() }

    /**
     * The ids of the pins that pass the current filters, as a set, so order does not matter.
     */
    private fun names(vm: MapViewModel) = vm.uiState.value.filteredPins.map { it.id }.toSet()

    @Test
    fun pinsFiltersCardAndDetail() {
        openMap()
        assertEquals(13, markers())

        // Category chip, then the featured toggle of the filter sheet; clearing restores all pins.
        compose.onNodeWithText("Filtros").performClick()
        compose.onNodeWithText("Gastronomía").performClick()
        waitForText("3 lugares")
        // The marker count must match the label.
        assertEquals(3, markers())
        compose.onNodeWithText("Buscador Avanzado").performClick()
        waitForText("Recomendados")
        // The half-open sheet may leave its lower rows off screen: they are pressed by their action.
        // Its switches: "Abierto ahora", "Recomendados", "Con WhatsApp".
        compose.onAllNodes(isToggleable())[1].performSemanticsAction(SemanticsActions.OnClick)
        // With Recomendados on, two of the three gastronomy pins remain.
        waitForText("2 lugares")
        // Limpiar filtros clears the switch and the category together.
        compose.onNode(hasClickAction() and hasText("Limpiar filtros")).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("13 lugares")
        // Aplicar closes the sheet, so the search field is reachable.
        compose.onNode(hasClickAction() and hasText("Aplicar")).performSemanticsAction(SemanticsActions.OnClick)

        // The text search narrows the pins, and its clear mark restores them.
        compose.onNode(hasSetTextAction()).performTextInput("Mulchén")
        waitForText("2 lugares")
        // The × mark clears the search text.
        compose.onNodeWithText("×").performClick()
        waitForText("13 lugares")
        assertEquals(13, markers())

        // A pin's card (a marker tap selects the pin) leads to the business detail.
        compose.runOnUiThread { viewModel().let { vm -> vm.selectPin(vm.uiState.value.allPins.first { it.id == "biz-fogon" }) } }
        // The El Fogón card offers "Ver evento", which shows the card has appeared.
        waitForText("Ver evento", 20_000)
        compose.onNodeWithText("Ver detalle").performClick()
        waitForText("Cocina de campo: asados, cazuela", 20_000)
    }

    @Test
    fun locateMeAsksPermissionCentresAndFollowsUntilDragged() {
        // The device is placed before the map opens, so the first fix lands at this point.
        DeviceLocationStandIn.moveTo(-37.6700, -72.0200, 10f)
        openMap()
        compose.onNodeWithContentDescription("Mi ubicación").performClick()
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // All requested permissions are granted, not only fine location.
        shadowOf(compose.activity.application).grantPermissions(*request.requestedPermissions)
        compose.runOnUiThread {
            @Suppress("DEPRECATION")
            compose.activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
            )
        }
        // runOnUiThread returns the block's value, so the view model is fetched on the main
        // thread.
        val vm = compose.runOnUiThread { viewModel() }
        until { vm.uiState.value.userLocation != null && vm.uiState.value.isFollowingUser }
        fun userMarker() = mapView().overlays.filterIsInstance<Marker>().firstOrNull { it.title == "Tu ubicación actual" }
        // The position is passed through unchanged, so exact equality can be used.
        until { userMarker()?.position?.latitude == -37.6700 }
        // The map centre must be within 0.001 degrees of the device.
        assertEquals(-37.6700, mapView().mapCenter.latitude, 0.001)

        // The marker follows the device; a drag on the map stops following.
        DeviceLocationStandIn.moveTo(-37.6650, -72.0150, 10f)
        until { userMarker()?.position?.latitude == -37.6650 }
        compose.runOnUiThread {
            val map = mapView()
            // Down, move 60 px sideways, up, within 60 ms: a drag that must stop following.
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
            map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160f, 300f, 0))
            map.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 160f, 300f, 0))
        }
        until { !vm.uiState.value.isFollowingUser }
    }

    @Test
    fun pinFilterRules() {
        openMap()
        val vm = compose.runOnUiThread { viewModel() }
        // Runs the action on the UI thread, then compares the filtered ids with the expected set.
        fun check(expected: Set<String>, action: MapViewModel.() -> Unit) {
            compose.runOnUiThread { vm.action() }
            assertEquals(expected, names(vm))
        }
        check(setOf("biz-fogon", "biz-cerveceria", "biz-parrilla")) { filterByCategory("gastronomia") }
        check(setOf("biz-cerveceria")) { filterByCity("Mulchén") }
        // "Todas" removes the city filter and keeps the category.
        check(setOf("biz-fogon", "biz-cerveceria", "biz-parrilla")) { filterByCity("Todas") }
        check(setOf("biz-fogon", "biz-parrilla")) { toggleFeatured() }
        // A second toggleFeatured switches it off again.
        check(setOf("biz-fogon", "biz-cerveceria", "biz-parrilla")) { toggleFeatured() }
        // resetFilters clears gastronomy first, so only camping applies.
        check(setOf("biz-camping-quilme")) { resetFilters(); filterByCategory("camping") }
        check(setOf("biz-rafting")) { filterByCategory("rafting") }
        check(setOf("biz-coigues", "biz-hostal-mulchen")) { filterByCategory("alojamiento") }
        check(setOf("biz-cafe-plaza")) { filterByCategory("cafe") } // any other slug: in the icon or category name
        // City: the commune matches both ways, or the address holds the city; search: name,
        // address, commune or category name.
        check(setOf("biz-camping-quilme", "biz-mieles", "biz-coigues")) { resetFilters(); filterByCity("quilaco") }
        // biz-coigues drops out, so it matched "quilaco" by its address. The two Quilaco pins
        // still match because the filter text contains their commune.
        check(setOf("biz-camping-quilme", "biz-mieles")) { filterByCity("Comuna de Quilaco") }
        // The term is trimmed and matched regardless of case.
        check(setOf("biz-fogon")) { resetFilters(); onSearchTermChanged("  FOGÓN ") }
        check(setOf("biz-museo", "biz-rafting", "biz-termas")) { onSearchTermChanged("alto biobío") }
        // A partial name with a trailing word still matches.
        check(setOf("biz-rafting")) { onSearchTermChanged("Rafting y") }
        // WhatsApp and open-now toggles (the hostal opens 00:00-23:59 daily, the mirador has no hours).
        val all = vm.uiState.value.allPins.map { it.id }.toSet()
        // Three pins have no WhatsApp, so the toggle drops only those.
        check(all - setOf("biz-mirador", "biz-museo", "biz-feria-la")) { resetFilters(); toggleWhatsapp() }
        compose.runOnUiThread { vm.resetFilters(); vm.toggleOpenNow() }
        // The hostal's hours end at 23:59, so from that minute it is allowed to be closed.
        assertTrue("biz-hostal-mulchen" in names(vm) || LocalTime.now() >= LocalTime.of(23, 59))
        // A pin without hours never counts as open now.
        assertFalse("biz-mirador" in names(vm))
        check(all) { resetFilters() }
        // A pin with no commune shows under a city only by its address or region.
        compose.runOnUiThread {
            // Reaches the private state flow by reflection to add a copy of the mirador pin with
            // no commune.
            @Suppress("UNCHECKED_CAST")
            val state = MapViewModel::class.java.getDeclaredField("_uiState").apply { isAccessible = true }.get(vm) as MutableStateFlow<MapUiState>
            state.update { it.copy(allPins = it.allPins + it.allPins.first { p -> p.id == "biz-mirador" }.copy(id = "sin-comuna", communeName = null)) }
        }
        // The pin without a commune has neither address nor region matching Mulchén, so the result
        // stays the same two pins.
        check(setOf("biz-cerveceria", "biz-hostal-mulchen")) { filterByCity("Mulchén") }
    }

    @Test
    fun routeRecalculationRule() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        DeviceLocationStandIn.moveTo(-37.6700, -72.0200, 10f)
        openMap()
        val vm = compose.runOnUiThread { viewModel() }
        // The route needs a known origin, so the test waits for the location first.
        until { vm.uiState.value.userLocation != null }
        compose.runOnUiThread { vm.selectPin(vm.uiState.value.allPins.first { it.id == "biz-fogon" }) }
        // Selecting a pin computes its route once the location is known.
        until { vm.uiState.value.selectedPinRoute != null }
        val firstRoute = vm.uiState.value.selectedPinRoute

        // Opens private view-model fields by reflection.
        fun field(name: String) = MapViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }
        val origin = field("lastRouteOriginLat")
        // Moves north from the last route origin, optionally setting the last route time 20 s
        // back. It waits for the move, then returns whether the origin changed, which means a new
        // route was computed.
        fun moveNorth(metres: Double, aged: Boolean = false): Boolean {
            val from = origin.get(vm) as Double
            if (aged) field("lastRouteComputedAtMs").setLong(vm, System.currentTimeMillis() - 20_000)
            // 111_194.93 m per degree of latitude turns metres into degrees.
            val to = from + metres / 111_194.93
            DeviceLocationStandIn.moveTo(to, -72.0200, 10f)
            until { vm.uiState.value.userLocation?.latitude == to }
            compose.waitForIdle()
            return origin.get(vm) == to
        }
        // Under 30 m a new route waits for 15 s and at least 10 m; from 30 m it is immediate.
        assertFalse(moveNorth(8.0))
        // The origin has not moved, so this is 12 m from it; within 15 s that is still not enough.
        assertFalse(moveNorth(12.0))
        // 35 m triggers a new route at once.
        assertTrue(moveNorth(35.0))
        // A new route object must replace the first.
        until { vm.uiState.value.selectedPinRoute !== firstRoute }
        // Past 15 s but under 10 m: no new route.
        assertFalse(moveNorth(8.0, aged = true))
        // Past 15 s and at least 10 m: a new route.
        assertTrue(moveNorth(12.0, aged = true))
    }
}
