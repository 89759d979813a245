package cl.turismo.santabarbara.passport

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.stubs.GoogleMapStandIn
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The Pasaporte tab from the app's start: login gate, summary and tabs, check-ins, wishlist. */
class PassportTest : AppTest() {

    private fun tab(text: String) {
        if (text == "Pasaporte") waitForText(text, 20_000) else scrollTo(text)
        compose.onAllNodes(hasText(text) and isSelectable()).onFirst().performClick()
    }

    private fun waitForToast(text: String) =
        compose.waitUntil(20_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast()?.contains(text) == true }

    /** Waits until the map shows [title]'s marker in [hue] (its status: visited, recommended, wishlist). */
    private fun waitForPin(title: String, hue: Float) = compose.waitUntil(20_000) {
        ShadowLooper.idleMainLooper()
        GoogleMapStandIn.markers().any { it.title == title && it.hue == hue }
    }

    private fun checkInWithQr(token: String) {
        scrollTo("Registrar visita")
        tap("Registrar visita")
        waitForText("Código del lugar")
        compose.onNode(hasSetTextAction() and hasText("Código del lugar")).performTextReplacement(token)
        tap("Estampar visita")
    }

    /** At 320 dp wide: wider, the check-in dialog's text fields never let Compose idle (robolectric#8460). */
    @Test
    @Config(qualifiers = "w320dp-h800dp")
    fun loginGateThenCheckInsAndWishlist() {
        waitForText("Pasaporte", 30_000)
        tab("Pasaporte")
        waitForText("Inicia sesión para ver tu pasaporte")

        // Log in as the seed's tourist, then come back to the passport.
        tap("Iniciar sesión")
        waitForText("Correo electrónico")
        compose.onNode(hasSetTextAction() and hasText("Correo electrónico")).performTextInput("turista@demo.example")
        compose.onNode(hasSetTextAction() and hasText("Contraseña")).performTextInput("Turista2026!")
        compose.onAllNodes(hasText("Iniciar Sesión") and hasClickAction()).onLast().performClick() // the form's button, not its tab
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Correo electrónico")).fetchSemanticsNodes().isEmpty() }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

        // Summary header (3 places: Explorador) and the four tabs, MAPA first.
        waitForText("Mi Pasaporte Turístico")
        waitForText("Nivel: Explorador")
        listOf("Mapa", "Wishlist", "Logros", "Historial").forEach { waitForText(it) }
        waitForPin("Mirador Cerro La Cruz", BitmapDescriptorFactory.HUE_GREEN)
        waitForPin("Rafting Alto Biobío", BitmapDescriptorFactory.HUE_AZURE)
        waitForPin("Cabañas Los Coigües", BitmapDescriptorFactory.HUE_ORANGE)

        // A wrong QR code is refused with the server's message.
        checkInWithQr("QR-FALSO-0000")
        waitForToast("Código QR no válido")
        tap("Cancelar")

        // The cabins' QR code counts: message, a new visit in HISTORIAL, badge progress in LOGROS.
        checkInWithQr("QR-COIGUES-7731")
        waitForToast("¡Visita a Cabañas Los Coigües estampada en tu pasaporte! Nueva insignia: Buen Descanso.")
        waitForPin("Cabañas Los Coigües", BitmapDescriptorFactory.HUE_GREEN)
        tab("Historial")
        scrollTo("Cabañas Los Coigües")
        tab("Logros")
        scrollTo("Explorador del Biobío")
        waitForText("80%") // 4 of 5 places, 3 before

        // Wishlist: the rafting entry is removed.
        tab("Wishlist")
        scrollTo("Rafting Alto Biobío")
        waitForText("Termas del Pangue")
        compose.onNode(hasContentDescription("Quitar de la wishlist") and hasParent(hasText("Rafting Alto Biobío"))).performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Rafting Alto Biobío")).fetchSemanticsNodes().isEmpty() }
        waitForText("Termas del Pangue")
    }
}
