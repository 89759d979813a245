/*
 * Tests the home screen: categories and must-see businesses from the server, a held search answer
 * that must not replace a newer one, street distances that stay fixed for small moves, the search
 * that hands its query to the directory, and the drawer. Some tests drive Compose nodes; the
 * distance test reads HomeViewModel's uiState directly. Location is granted and placed with
 * DeviceLocationStandIn, which resetLocation clears after each test.
 */
package cl.turismo.santabarbara.home

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.account.waitForState
import cl.turismo.santabarbara.presentation.home.HomeViewModel
import cl.turismo.santabarbara.stubs.DeviceLocationStandIn
import cl.turismo.santabarbara.utils.calculateVehicularDistanceMeters
import java.time.Duration
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Home, the first screen: the stub server's categories and must-see businesses, search, drawer. */
class HomeTest : AppTest() {

    @After
    fun resetLocation() = DeviceLocationStandIn.reset()

    /**
     * The home's scrollable container is recognised by holding the "Descubre Santa Bárbara" text.
     */
    private val homeList = hasScrollToNodeAction() and hasAnyDescendant(hasText("Descubre Santa Bárbara"))

    @Test
    fun homeShowsCategoriesAndMustSeeBusinesses() {
        waitForText("Gastronomía", 30_000)
        waitForText("Cabañas y Alojamiento")
        // The must-see section lies below the fold of a lazy list, so it has to be scrolled into
        // view before it is composed.
        compose.onNode(homeList).performScrollToNode(hasText("Imperdibles"))
        // The seed's three approved must-see businesses, each with its badge.
        waitForText("Mirador Cerro La Cruz")
        compose.waitUntil(20_000) {
            // Badge text is merged into its card, so the unmerged tree is searched. The count must
            // be exactly 3.
            compose.onAllNodesWithText("Imperdible", useUnmergedTree = true).fetchSemanticsNodes().size == 3
        }
        // The empty-state message must not appear once the must-see businesses are shown.
        compose.onAllNodesWithText("Aún no hay imperdibles", substring = true).assertCountEquals(0)
    }

    @Test
    fun aLateSearchAnswerDoesNotReplaceANewerOne() {
        waitForText("Gastronomía", 30_000)
        // Counts the must-see badges, which is how the tests tell which search answer is on
        // screen.
        fun mustSee() = compose.onAllNodesWithText("Imperdible", useUnmergedTree = true).fetchSemanticsNodes().size
        // The answer for "zzz" comes late, after the one for "Mirador" (one must-see business).
        val held = server.holdNext("businesses/categories")
        // The first text field on home is its search field.
        val field = compose.onAllNodes(hasSetTextAction()).onFirst()
        field.performTextInput("zzz")
        // The search waits 350 ms on the main looper's clock before it loads.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); held.count == 1L }
        field.performTextReplacement("Mirador")
        // 400 ms passes the 350 ms wait, so the "Mirador" search is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        compose.onNode(homeList).performScrollToNode(hasText("Imperdibles"))
        // The answer for "Mirador" shows one must-see business.
        compose.waitUntil(20_000) { mustSee() == 1 }
        held.countDown()
        runCatching { compose.waitUntil(3_000) { mustSee() != 1 } }
        // After release, the held "zzz" answer, given 3 s, must not change the count.
        assertEquals(1, mustSee())
    }

    @Test
    fun streetDistancesStayForMovesUnder30m() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        DeviceLocationStandIn.moveTo(-37.6688, -72.021, 5f)
        // The provider is scoped to the activity, so this returns the same HomeViewModel the
        // screen uses.
        val vm = ViewModelProvider(compose.activity)[HomeViewModel::class.java]
        // Street distances from the plaza: the stand-in's roads are 1.35 times the straight line.
        fun roadFactors() = vm.uiState.value.nearbyBusinesses.map {
            // Each business's street distance divided by calculateVehicularDistanceMeters from the
            // plaza. The !! assumes every nearby business has a distance once the location is
            // known.
            it.distanceMeters!! / calculateVehicularDistanceMeters(-37.6688, -72.021, it.latitude, it.longitude)
        }
        waitForState { roadFactors().isNotEmpty() && roadFactors().all { abs(it - 1.35) < 0.01 } }
        // Starts location updates, so that the later move reaches the view model.
        compose.activity.locationHelper.startLocationUpdates()
        // 10 / 111_195.0 degrees of latitude is about 10 m north, with about 111,195 m per degree.
        DeviceLocationStandIn.moveTo(-37.6688 + 10 / 111_195.0, -72.021, 5f)
        waitForState { vm.uiState.value.userLocation?.latitude == -37.6688 + 10 / 111_195.0 }
        // After a move under 30 m the ratios are still 1.35, so the street distances were kept.
        assertTrue(roadFactors().all { abs(it - 1.35) < 0.01 })
    }

    @Test
    fun homeSearchOpensDirectoryWithItsQuery() {
        waitForText("Gastronomía", 30_000)
        val field = compose.onAllNodes(hasSetTextAction()).onFirst()
        field.performTextInput("  Fogón ")
        // The IME action submits the search and opens the directory.
        field.performImeAction()
        waitForText("Directorio de comercios", 20_000)
        // The directory's own field holds the trimmed query, and its list is filtered by it.
        compose.onNode(hasSetTextAction() and hasText("Fogón")).assertIsDisplayed()
        waitForText("Restaurante El Fogón del Biobío", 20_000)
        compose.waitUntil(20_000) {
            // Cabañas Los Coigües must leave the list, which shows the query filters it.
            compose.onAllNodesWithText("Cabañas Los Coigües", useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun menuButtonOpensTheDrawer() {
        waitForText("Gastronomía", 30_000)
        // The closed drawer's nodes exist but are not displayed.
        compose.onNodeWithText("EXPLORAR DESTINO").assertIsNotDisplayed()
        compose.onNodeWithContentDescription("Abrir menú").performClick()
        // Lets the drawer finish opening before its items are checked.
        compose.waitForIdle()
        compose.onNodeWithText("EXPLORAR DESTINO").assertIsDisplayed()
        compose.onNodeWithText("Favoritos").assertIsDisplayed()
        compose.onNodeWithText("Buscar actualización").assertIsDisplayed()
    }
}
