/*
 * Tests two UI flows. The first goes from home to the events list, filters it by type, and holds a
 * public/posts answer to show that a late answer for an earlier chip cannot replace the list. It
 * then opens an event and checks its detail, the share intent and the link to the business. The
 * second opens notifications from the drawer, presses the push toggle, and feeds a granted result
 * back into the activity so the toggle turns on.
 */
package cl.turismo.santabarbara.events

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import cl.turismo.santabarbara.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EventsTest : AppTest() {

    /** The screen's vertical lazy list (not a chip row, not the drawer). */
    private val list = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /**
     * Looks in the unmerged tree and matches substrings, so text nested inside merged cards still
     * counts. Returns true only when no node holds the text.
     */
    private fun gone(text: String) =
        compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()

    @Test
    fun eventsListFilterAndDetail() {
        // Home's "Eventos y ofertas" section leads to the events list.
        waitForText("Gastronomía", 30_000)
        // Lazy items off screen are not composed, so the list is scrolled to the section before
        // its link is looked for.
        compose.onNode(list).performScrollToNode(hasText("Eventos y ofertas"))
        waitForText("Ver todos").onLast().performClick()
        waitForText("Desvío en ruta Q-61", 20_000)

        // The type filter narrows the list to promotions only.
        compose.onNodeWithText("Promociones").performClick()
        waitForText("2x1 en cabañas de lunes a jueves", 20_000)
        // The route notice is not a promotion, so it must leave the list.
        compose.waitUntil(20_000) { gone("Desvío en ruta Q-61") }
        // A late answer for an earlier chip does not replace the list of the chip chosen after it.
        val held = server.holdNext("public/posts")
        compose.onNodeWithText("Todos").performClick()
        compose.waitUntil(20_000) { held.count == 1L }
        compose.onNodeWithText("Promociones").performClick()
        waitForText("2x1 en cabañas de lunes a jueves", 20_000)
        held.countDown()
        runCatching { compose.waitUntil(3_000) { !gone("Desvío en ruta Q-61") } }
        assertTrue(gone("Desvío en ruta Q-61"))
        compose.onNodeWithText("Todos").performClick()
        waitForText("Desvío en ruta Q-61", 20_000)
        compose.onNode(list).performScrollToNode(hasText("Noche de Cueca y Asado Costumbrista"))
        compose.onNodeWithText("Noche de Cueca y Asado Costumbrista").performClick()

        // Event detail: title, live state, dates, description, share and the business link.
        waitForText("Evento en curso", 20_000)
        waitForText("Termina:")
        waitForText("Música en vivo, pie de cueca")
        compose.onNodeWithContentDescription("Compartir").performClick()
        // The share chooser is started from the activity, so its shadow is read and not the
        // application's.
        val share = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the actual SEND intent in EXTRA_INTENT. The typed getParcelableExtra
        // overload is deprecated on newer API levels, hence the suppression.
        @Suppress("DEPRECATION")
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The event title is sent as the share subject.
        assertEquals("Noche de Cueca y Asado Costumbrista", sent.getStringExtra(Intent.EXTRA_SUBJECT))

        // The business link sits low on the detail screen, so it is scrolled into view before it
        // is pressed.
        compose.onNode(list).performScrollToNode(hasText("Ver Ficha de", substring = true))
        compose.onNodeWithText("Ver Ficha de", substring = true).performClick()
        waitForText("Cocina de campo: asados, cazuela", 20_000)
    }

    @Test
    fun notificationsListAndPermissionToggle() {
        waitForText("Gastronomía", 30_000)
        compose.onNodeWithContentDescription("Abrir menú").performClick()
        waitForText("Notificaciones").onLast().performClick()
        waitForText("Notificaciones push", 20_000)
        waitForText("Nuevo evento en Santa Bárbara")
        waitForText("Aviso comunitario")

        // The toggle asks for the notification permission; granting it turns the toggle on.
        val toggle = compose.onNode(isToggleable())
        // The toggle must start off, because the permission has not yet been granted.
        toggle.assertIsOff().performClick()
        // The shadow keeps the last permission request, including its request code, which the
        // result below must repeat.
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Granting on the shadow alone does not notify the screen. The result callback must run on
        // the UI thread with the same request code.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        compose.runOnUiThread {
            @Suppress("DEPRECATION")
            compose.activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
            )
        }
        waitForText("Recibirás avisos de eventos y promociones")
        // The toggle follows the granted permission.
        toggle.assertIsOn()
    }
}
