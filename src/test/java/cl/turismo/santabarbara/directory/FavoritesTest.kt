/*
 * Checks that Favoritos asks for login first, then logs in from the directory as the demo tourist
 * and marks the first listed business as a favourite. It then finds that business, with its road
 * distance, on the favourites screen. Location is granted and the device placed before the
 * directory opens, so distances can be worked out; resetLocation clears the placement after the
 * test.
 */
package cl.turismo.santabarbara.directory

import android.Manifest
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.stubs.DeviceLocationStandIn
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Favourites: the login gate of Favoritos, a favourite toggled in the directory and listed there. */
class FavoritesTest : AppTest() {

    @After
    fun resetLocation() = DeviceLocationStandIn.reset()

    /**
     * The drawer has to be opened first. clickShown then presses the visible Favoritos, because
     * hidden copies of the label also exist.
     */
    private fun openFavorites() {
        compose.onNodeWithContentDescription("Abrir menú").performClick()
        clickShown("Favoritos")
        waitForText("Mis Favoritos", 20_000)
    }

    @Test
    fun loginGateThenAFavouriteFromTheDirectory() {
        waitForText("Gastronomía", 30_000)
        openFavorites()
        waitForText("Inicia sesión para ver tus favoritos")
        compose.onNodeWithText("Ir a iniciar sesión").performClick()
        waitForText("Bienvenido a Turismo Santa Bárbara", 20_000)
        // Two back presses leave the login screen and then Favoritos, returning to home, where
        // openDirectory waits for Gastronomía.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

        // The device stands at the Mirador, 1.2 km by road from El Fogón.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        DeviceLocationStandIn.moveTo(-37.6631, -72.0133, 5f)
        openDirectory()
        logIn("turista@demo.example", "Turista2026!")
        // The tourist's preferred city, Santa Bárbara, is preset.
        assertListed("biz-coigues", "biz-fogon", "biz-cafe-plaza", "biz-mirador")
        // In the preset city's list, the first Favorito mark belongs to El Fogón, which is the
        // business the favourites screen must then show.
        compose.onAllNodesWithContentDescription("Favorito").onFirst().performClick()

        openFavorites()
        waitForText("Restaurante El Fogón del Biobío", 20_000)
        // The distance shown is the road distance from the point set by moveTo, not the
        // straight-line one.
        waitForText("1.2 km", 20_000)
    }
}
