/*
 * Drives the business directory end to end and checks, after each search, category chip, filter
 * switch or radius choice, the exact set of business ids its lazy list holds. Every check goes
 * through assertListed, which compares whole sets, so an extra business fails a check as surely as
 * a missing one. One test holds back the server's next public/explore answer to check that a stale
 * answer is dropped. The location tests grant the fine-location permission and place the device
 * with DeviceLocationStandIn, and resetLocation clears that placement after each test.
 */
package cl.turismo.santabarbara.directory

import android.Manifest
import android.content.Intent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.stubs.DeviceLocationStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The business directory (Comercios) against the stub server's public/explore. */
class DirectoryTest : AppTest() {

    /**
     * Runs after each test, whether it passed or failed, so a position set with moveTo does not
     * carry into the next test.
     */
    @After
    fun resetLocation() = DeviceLocationStandIn.reset()

    /**
     * A chip needs both the content description and a click action, so a non-clickable node with
     * the same label is not matched.
     */
    private fun chip(label: String) = compose.onNode(hasContentDescription(label) and hasClickAction())

    @Test
    fun searchFilterCallAndOpenABusiness() {
        openDirectory()
        // Before any filter the list must hold all thirteen approved ids; assertListed waits up to
        // 20 s for that exact set and then asserts it.
        assertListed(*approvedBusinesses.toTypedArray())
        search("miel")
        // "miel" leaves one business, which shows that the search matches part of a name.
        assertListed("biz-mieles")
        compose.onNodeWithContentDescription("Limpiar búsqueda").performClick()
        // Clearing the search must bring back the full list and not keep the filtered one.
        assertListed(*approvedBusinesses.toTypedArray())

        chip("Gastronomía").performClick()
        assertListed("biz-fogon", "biz-cerveceria", "biz-parrilla")
        // A substring match finds the Filtros button even when its label carries more text.
        compose.onNodeWithText("Filtros", substring = true).performClick()
        compose.onNodeWithText("Destacados").performClick()
        // Destacados applies together with the category, so only two of the three gastronomy
        // businesses remain.
        assertListed("biz-fogon", "biz-parrilla")
        compose.onNodeWithText("Limpiar").performClick()
        // Limpiar clears both the category and the featured switch, which brings back all
        // thirteen.
        assertListed(*approvedBusinesses.toTypedArray())
        compose.onNodeWithText("Filtros", substring = true).performClick()

        // The first card is the nearest featured and verified one: El Fogón.
        compose.onAllNodesWithText("Llamar").onFirst().performClick()
        // The shadow application records every activity started. nextStartedActivity takes the one
        // that the call button launched, so it must be read before anything else is launched.
        val call = shadowOf(compose.activity.application).nextStartedActivity
        // Pairing action and data checks both in one assertion: a dial action on a tel: URI, not a
        // direct call.
        assertEquals(Intent.ACTION_DIAL to "tel:+56911110002", call.action to call.dataString)
        compose.onAllNodesWithText("WhatsApp").onFirst().performClick()
        val chat = shadowOf(compose.activity.application).nextStartedActivity
        // Only the part before '?' is compared, so a prefilled message query does not change the
        // result.
        assertEquals("https://wa.me/56911110002", chat.dataString!!.substringBefore('?'))

        // onFirst is used because the business name can appear on more than one node.
        compose.onAllNodesWithText("Restaurante El Fogón del Biobío").onFirst().performClick()
        waitForText("Horario de atención", 20_000)
        waitForText("Cocina de campo")
    }

    @Test
    fun aLateAnswerDoesNotReplaceTheNewerCategory() {
        openDirectory()
        assertListed(*approvedBusinesses.toTypedArray())
        // The answer for Gastronomía comes late, after the one for the category chosen next.
        val held = server.holdNext("public/explore")
        chip("Gastronomía").performClick()
        // The count reaching 1 shows that the Gastronomía request is now being held, so the next
        // chip's answer is sure to arrive first.
        compose.waitUntil(20_000) { held.count == 1L }
        chip("Cabañas y Alojamiento").performClick()
        // The lodging answer comes through while the older one is still held, and it lists two
        // businesses.
        assertListed("biz-coigues", "biz-hostal-mulchen")
        held.countDown()
        // The released Gastronomía answer gets 3 s to change the list. The expected result is a
        // timeout, which runCatching swallows.
        runCatching { compose.waitUntil(3_000) { listed() != setOf("biz-coigues", "biz-hostal-mulchen") } }
        // After that grace period the list must still show the newer category.
        assertEquals(setOf("biz-coigues", "biz-hostal-mulchen"), listed())
    }

    @Test
    fun cityRadiusAndTypeFilters() {
        openDirectory()
        compose.onNodeWithText("Filtros", substring = true).performClick()
        // The city row is found as the scrollable node that contains "Todas". The scroll is
        // retried until Mulchén exists, because the city chips are built from the businesses once
        // they load.
        compose.waitUntil(20_000) { // the city chips come with the loaded businesses
            runCatching { compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Todas"))).performScrollToNode(hasText("Mulchén")) }.isSuccess
        }
        compose.onNodeWithText("Mulchén").performClick()
        assertListed("biz-cerveceria", "biz-hostal-mulchen")
        compose.onNodeWithText("Verificados").performClick()
        // Verificados applies together with the city, so only the hostal remains of the two
        // Mulchén businesses.
        assertListed("biz-hostal-mulchen")
        // Removing only the city chip keeps Verificados on, which leaves the ten verified
        // businesses.
        compose.onNodeWithContentDescription("Quitar filtro Mulchén").performClick()
        assertListed(
            "biz-coigues", "biz-fogon", "biz-cafe-plaza", "biz-mirador", "biz-rafting", "biz-museo",
            "biz-mieles", "biz-hostal-mulchen", "biz-feria-la", "biz-parrilla"
        )
        compose.onNode(hasText("Todos") and !hasContentDescription("Todos")).performClick()

        // A radius without the location permission asks for it and changes nothing.
        compose.onNodeWithText("10 km").performClick()
        waitForText("Activa tu ubicación")
        compose.onNodeWithText("Cancelar").performClick()
        // Cancelling the location dialog must leave no radius applied, so all thirteen remain.
        assertListed(*approvedBusinesses.toTypedArray())

        // From the plaza, 10 km holds Santa Bárbara's businesses and Quilaco's, by road too.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The device is placed before 10 km is pressed, so the radius has a position to measure
        // from.
        DeviceLocationStandIn.moveTo(-37.6688, -72.021, 5f)
        compose.onNodeWithText("10 km").performClick()
        assertListed("biz-coigues", "biz-fogon", "biz-cafe-plaza", "biz-mirador", "biz-mieles", "biz-camping-quilme")
        chip("Gastronomía").performClick()
        // The radius and the category apply together: only El Fogón is both within 10 km and in
        // gastronomy.
        assertListed("biz-fogon")
        compose.onNodeWithText("Limpiar").performClick()
        // Limpiar also drops the radius, which brings back all thirteen.
        assertListed(*approvedBusinesses.toTypedArray())
    }
}
