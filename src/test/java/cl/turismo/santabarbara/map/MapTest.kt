package cl.turismo.santabarbara.map

import android.Manifest
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.presentation.map.MapViewModel
import cl.turismo.santabarbara.stubs.DeviceLocationStandIn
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
        waitForText("13 lugares", 30_000)
    }

    private fun mapView(): MapView {
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(compose.activity.window.decorView)!!
    }

    /** The map route's MapViewModel, from the back stack entry that hosts the map view. */
    private fun viewModel(): MapViewModel =
        ViewModelProvider(mapView().findViewTreeLifecycleOwner() as ViewModelStoreOwner)[MapViewModel::class.java]

    private fun markers() = (mapView().overlays.first { it is FolderOverlay } as FolderOverlay).items.size

    private fun names(vm: MapViewModel) = vm.uiState.value.filteredPins.map { it.id }.toSet()

    @Test
    fun pinFilterRules() {
        openMap()
        val vm = compose.runOnUiThread { viewModel() }
        fun check(expected: Set<String>, action: MapViewModel.() -> Unit) {
            compose.runOnUiThread { vm.action() }
            assertEquals(expected, names(vm))
        }
        check(setOf("biz-fogon", "biz-cerveceria", "biz-parrilla")) { filterByCategory("gastronomia") }
        check(setOf("biz-cerveceria")) { filterByCity("Mulchén") }
        check(setOf("biz-fogon", "biz-cerveceria", "biz-parrilla")) { filterByCity("Todas") }
        check(setOf("biz-fogon", "biz-parrilla")) { toggleFeatured() }
        check(setOf("biz-fogon", "biz-cerveceria", "biz-parrilla")) { toggleFeatured() }
        check(setOf("biz-camping-quilme")) { resetFilters(); filterByCategory("camping") }
        check(setOf("biz-rafting")) { filterByCategory("rafting") }
        // City: the commune matches both ways, or the address holds the city; search: name,
        // address, commune or category name.
        check(setOf("biz-camping-quilme", "biz-mieles", "biz-coigues")) { resetFilters(); filterByCity("quilaco") }
        check(setOf("biz-camping-quilme", "biz-mieles")) { filterByCity("Comuna de Quilaco") }
        check(setOf("biz-fogon")) { resetFilters(); onSearchTermChanged("  FOGÓN ") }
        check(setOf("biz-museo", "biz-rafting", "biz-termas")) { onSearchTermChanged("alto biobío") }
        check(setOf("biz-rafting")) { onSearchTermChanged("Rafting y") }
        // WhatsApp and open-now toggles.
        check(setOf("biz-coigues", "biz-fogon", "biz-cafe-plaza", "biz-rafting", "biz-termas", "biz-camping-quilme", "biz-mieles", "biz-cerveceria", "biz-hostal-mulchen", "biz-parrilla")) {
            resetFilters(); toggleWhatsapp()
        }
        compose.runOnUiThread { vm.resetFilters(); vm.toggleOpenNow() }
        assertTrue("biz-hostal-mulchen" in names(vm) || java.time.LocalTime.now().hour == 23)
        assertFalse("biz-mirador" in names(vm))
        compose.runOnUiThread { vm.resetFilters() }
        assertEquals(13, vm.uiState.value.filteredPins.size)
    }

    companion object {
        init {
            // No map tile download from outside hosts during the runs here.
            System.setProperty("turismo.map.tiles", "false")
        }
    }
}
