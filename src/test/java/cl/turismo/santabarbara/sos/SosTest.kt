package cl.turismo.santabarbara.sos

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.stubs.DeviceLocationStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SosTest : AppTest() {

    /**
     * Matches the vertically scrolling list by its scroll-to-index action, so the scroll-to-node
     * calls act on that list.
     */
    private val list = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    @After
    fun resetLocation() = DeviceLocationStandIn.reset()

    @Test
    fun servicesGpsCardAndCall() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The 12.9 m accuracy given here appears below as ±12 m.
        DeviceLocationStandIn.moveTo(-37.6645, -72.0185, 12.9f)
        waitForText("Gastronomía", 30_000)
        compose.onNodeWithContentDescription("SOS").performClick()

        // The GPS card shows the device's coordinates, in decimal and DMS, and their accuracy.
        waitForText("-37.664500, -72.018500", 20_000)
        // For -37.6645: 37°, then 0.6645 × 60 = 39.87 gives 39', then 0.87 × 60 = 52.2".
        waitForText("37°39'52.2\"S 72°01'06.6\"W")
        waitForText("Precisión ±12 m")

        // The services come from public/emergencies; a call button starts the dialer.
        compose.onNode(list).performScrollToNode(hasText("Urgencias del hospital"))
        waitForText("Hospital de Santa Bárbara y SAMU", 20_000)
        compose.onNodeWithText("Urgencias del hospital").performClick()
        val dial = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+56900001310", dial.dataString)
    }

    @Test
    fun builtInCatalogueWhenServerFails() {
        server.failApi("public/emergencies")
        waitForText("Gastronomía", 30_000)
        compose.onNode(list).performScrollToNode(hasText("Emergencias SOS"))
        compose.onNodeWithText("Emergencias SOS").performClick()

        // Without the location permission the card asks for it.
        waitForText("Activar ubicación", 20_000)
        // The failed request leaves the built-in catalogue in place of the server's list.
        val remoteShown = runCatching { waitForText("Hospital de Santa Bárbara y SAMU", 5_000) }.isSuccess
        assertFalse(remoteShown)
        // The built-in entry writes "&" where the server's writes "y", so this text shows which
        // catalogue is on screen.
        compose.onNode(list).performScrollToNode(hasText("Hospital de Santa Bárbara & SAMU"))
        compose.onNode(list).performScrollToNode(hasText("Carabineros • 4ª Comisaría Santa Bárbara"))
    }
}
