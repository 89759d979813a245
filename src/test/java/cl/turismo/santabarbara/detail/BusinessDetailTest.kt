/*
 * Opens businesses from the directory and checks the detail screen against the server and against
 * the intents it starts. detailList finds the vertically scrolling list, so each section is
 * scrolled into view before it is checked. action clicks a button and then reads the next started
 * activity from the application's shadow. monthViews reads the public business JSON straight from
 * the server, which lets the first test see the visit counter rise by one. The location set
 * through DeviceLocationStandIn is reset after each test.
 */
package cl.turismo.santabarbara.detail

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.directory.assertListed
import cl.turismo.santabarbara.directory.logIn
import cl.turismo.santabarbara.directory.openDirectory
import cl.turismo.santabarbara.directory.search
import cl.turismo.santabarbara.stubs.DeviceLocationStandIn
import cl.turismo.santabarbara.utils.IntentUtils
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A business's detail opened from the directory: info, hours, route, actions, reviews and events. */
class BusinessDetailTest : AppTest() {

    @After
    fun resetLocation() = DeviceLocationStandIn.reset()

    /**
     * Requiring a vertical scroll range excludes any horizontally scrolling container that also
     * supports scrolling to a node. onNode then needs exactly one matching list.
     */
    private val detailList get() =
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    /**
     * Pulls the number out of the raw body with a regex: a body containing "month_views":41 gives
     * 41. The !! fails the test if the field is missing.
     */
    private fun monthViews(id: String) =
        Regex("\"month_views\":(\\d+)").find(URL(server.baseUrl() + "api/v1/public/businesses/$id").readText())!!.groupValues[1].toInt()

    private fun open(query: String, name: String) {
        search(query)
        // Waits for results, then clicks the first node with the name because several nodes may
        // carry it.
        compose.waitUntil(20_000) { compose.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(name).onFirst().performClick()
        // The hours heading marks the detail screen as loaded.
        waitForText("Horario de atención", 20_000)
    }

    /** Clicks the action button [label] and returns the intent it started. */
    private fun action(label: String): Intent {
        detailList.performScrollToNode(hasText(label))
        // Invokes the node's OnClick semantics action directly instead of injecting a touch.
        compose.onNodeWithText(label).performSemanticsAction(SemanticsActions.OnClick)
        return shadowOf(compose.activity.application).nextStartedActivity
    }

    @Test
    fun infoHoursRouteHitsAndActions() {
        // Grants fine location and places the device before the screen opens, so the route section
        // has a starting point.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        DeviceLocationStandIn.moveTo(-37.6631, -72.0133, 5f)
        // The counter is read before opening so the wait below can expect exactly one more visit.
        val views = monthViews("biz-fogon")
        openDirectory()
        open("Fogón", "Restaurante El Fogón del Biobío")
        waitForText("Cocina de campo: asados")
        compose.waitUntil(20_000) { monthViews("biz-fogon") == views + 1 }

        // Hours from Monday to Sunday, with today's open status beside the title.
        val days = listOf("Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo")
        detailList.performScrollToNode(hasText("Domingo"))
        // Reads each text node's first string and its top edge from the unmerged tree. Sorting the
        // day labels by top then checks that they are laid out from Monday to Sunday.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].first().text to it.boundsInRoot.top }
        assertEquals(days, texts.filter { it.first in days }.sortedBy { it.second }.map { it.first })
        // Only asks for some open or closed label, without fixing which one, because the status
        // depends on the time the test runs.
        assertTrue(texts.any { it.first.startsWith("Abierto") || it.first.startsWith("Cerrado ") })
        // The street route from the device's place (the Mirador) to El Fogón.
        detailList.performScrollToNode(hasText("Cómo ir"))
        waitForText("Ruta por calles: 1.2 km", 20_000)

        // Calling must start ACTION_DIAL with the business's number.
        assertEquals(Intent.ACTION_DIAL to "tel:+56911110002", action("Llamar").let { it.action to it.dataString })
        assertEquals("https://wa.me/56911110002", action("WhatsApp").dataString!!.substringBefore('?'))
        assertEquals("google.navigation:q=-37.6695,-72.0198&mode=d", action("Google Maps").dataString)
        assertEquals("waze://?ll=-37.6695,-72.0198&navigate=yes", action("Waze").dataString)
        assertEquals("https://fogon.demo.example", action("Sitio web").dataString)
        assertEquals("https://www.instagram.com/fogonbiobio", action("Instagram").dataString)
        assertEquals("https://www.tiktok.com/@fogonbiobio", action("TikTok").dataString)

        // Without the Maps app, the web directions open, from an application context too.
        val app = compose.activity.application
        val browser = ComponentName("org.navegador", "org.navegador.Web")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") }
        )
        // checkActivities makes the shadow resolve started intents against the package manager, so
        // the fallback must match the https browser registered above.
        shadowOf(app).checkActivities(true)
        // Called with the application rather than the activity to cover starting from a context
        // that is not an activity.
        IntentUtils.openGoogleMapsNavigation(app, -37.6695, -72.0198, "El Fogón")
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=-37.6695,-72.0198", shadowOf(app).nextStartedActivity.dataString)
    }

    /** At 320 dp wide: wider, a text field in a dialog never lets Compose idle under Robolectric (robolectric#8460). */
    @Test
    @Config(qualifiers = "w320dp-h800dp")
    fun reviewsAndEvents() {
        openDirectory()
        logIn("turista@demo.example", "Turista2026!")
        open("Fogón", "Restaurante El Fogón del Biobío")

        // Reviews: the two approved ones of the seed, average 4.5.
        detailList.performScrollToNode(hasText("Escribir opinión"))
        // The summary shows the count of the approved seeded reviews.
        waitForText("(2 opiniones)")
        waitForText("4.5")
        compose.onNodeWithText("Escribir opinión").performClick()
        compose.onNodeWithContentDescription("4 estrellas").performClick()
        // The dialog's field must be the only editable node, because onNode requires a single
        // match.
        compose.onNode(hasSetTextAction()).performTextInput("Volvería por la cazuela.")
        compose.onNodeWithText("Enviar Opinión").performClick()
        waitForText("¡Gracias por tu opinión!", 20_000)
        // The reloaded list: the new review waits for moderation, so it is not among them yet.
        waitForText("(2 opiniones)")

        // Events: the live one is upcoming; its dialog shares it.
        detailList.performScrollToNode(hasText("Próximos eventos"))
        compose.onNodeWithText("Noche de Cueca y Asado Costumbrista").performClick()
        waitForText("Se recomienda reservar mesa.")
        compose.onNodeWithText("Compartir").performClick()
        val share = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the send intent in EXTRA_INTENT, and the event title travels as its
        // subject.
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "Noche de Cueca y Asado Costumbrista", sent.action to sent.getStringExtra(Intent.EXTRA_SUBJECT))
        compose.onNodeWithText("Cerrar").performClick()

        // A business whose only event is over lists it as past.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // Going back from the detail screen returns to the directory.
        waitForText("Directorio de comercios", 20_000)
        // Clears the Fogón query before searching for the next business.
        compose.onNodeWithContentDescription("Limpiar búsqueda").performClick()
        open("Mirador", "Mirador Cerro La Cruz")
        detailList.performScrollToNode(hasText("Eventos pasados"))
        // The finished event is listed under Eventos pasados.
        waitForText("Trekking Nocturno al Cerro La Cruz")
    }
}
