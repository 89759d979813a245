/*
 * Drives the admin console through the Compose UI as the admin account and checks each moderation
 * action both on screen and against StubApi, whose calls return a pair of status code and body.
 * openAdmin is the first step of every UI test: it logs in, opens the console from the drawer and
 * waits for the businesses tab. The helpers click, search and inCard find controls by their
 * visible text. inCard scrolls the last scrollable list until a card title appears, then matches
 * the action inside that card. touristTokenIsRefused calls StubApi directly, and
 * filterAndToggleRules calls AdminViewModel's methods directly and reads its uiState after each
 * call.
 */
package cl.turismo.santabarbara.admin

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.account.StubApi
import cl.turismo.santabarbara.account.logIn
import cl.turismo.santabarbara.account.openAccount
import cl.turismo.santabarbara.account.openFromDrawer
import cl.turismo.santabarbara.account.waitForState
import cl.turismo.santabarbara.presentation.admin.AdminViewModel
import cl.turismo.santabarbara.presentation.dashboard.DashboardViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Jobs 17 to 20: administration of businesses, reviews, users and posts, with the view model's rules. */
class AdminTest : AppTest() {

    /**
     * Each wait holds the next step until the screen the previous step leads to has appeared: the
     * dashboard title after the login, then the Comercios tab after the drawer entry. Callers
     * therefore start on a loaded console.
     */
    private fun openAdmin() {
        openAccount()
        logIn("admin@demo.example", "Admin2026!")
        waitForText("Panel de Control")
        openFromDrawer("Consola de Control")
        waitForText("Comercios")
    }

    /**
     * Scrolls before clicking so that a tab or button outside the visible area still receives the
     * click. onNodeWithText fails when more than one node carries the text, so the label passed
     * here must be unique on screen.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Replaces the field's text rather than appending to it, so each call starts a fresh query. It
     * matches the single editable node, so it cannot be used while a dialog adds a second field;
     * assignProvider takes the last field for that reason.
     */
    private fun search(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)

    /** The [action] button of the card showing [title], scrolled into view once the list has it. */
    private fun inCard(title: String, action: String): SemanticsNodeInteraction {
        // Retries while the list is still loading. performScrollToNode throws until a node with
        // the title exists in the last scrollable container, and runCatching turns that throw into
        // false, so waitUntil keeps polling for up to 20 seconds.
        compose.waitUntil(20_000) {
            runCatching { compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText(title)) }.isSuccess
        }
        // Requires the action node's parent to contain the title somewhere below it. This picks
        // the button from that card and not from another card showing the same action label.
        return compose.onNode(hasText(action) and hasParent(hasAnyDescendant(hasText(title))))
    }

    /**
     * Calls the public endpoint without a token and keeps only the body. The term goes into the
     * URL unchanged, so callers must percent-encode non-ASCII terms themselves, as the Café checks
     * do with Caf%C3%A9.
     */
    private fun publicExplore(term: String) = StubApi.call("GET", "public/explore?search_term=$term").second

    @Test
    fun businesses() {
        openAdmin()
        click("Pendientes")
        search("Kayak")
        // The pending business is absent from the public search before approval, so the check
        // after the click shows that approving it published it.
        assertFalse(publicExplore("Kayak").contains("Kayak Laguna El Barco"))
        inCard("Kayak Laguna El Barco", "Aprobar").performClick()
        // Approving moves the only Kayak match out of the Pendientes filter, so the empty-filter
        // message confirms that the list has reloaded without it.
        waitForText("No hay comercios para este filtro")
        assertTrue(publicExplore("Kayak").contains("Kayak Laguna El Barco"))

        click("Aprobados")
        search("Café de la Plaza")
        assertTrue(publicExplore("Caf%C3%A9").contains("Café de la Plaza"))
        // Suspending removes the business from the Aprobados list and, as the assertion below
        // checks, from the public results.
        inCard("Café de la Plaza", "Suspender").performClick()
        waitForText("No hay comercios para este filtro")
        assertFalse(publicExplore("Caf%C3%A9").contains("Café de la Plaza"))

        click("Todos")
        search("Termas")
        // Verificado and Imperdible are separate toggles on the same card.
        inCard("Termas del Pangue", "Verificado").performClick()
        waitForText("Comercio verificado oficialmente")
        inCard("Termas del Pangue", "Imperdible").performClick()
        waitForText("Comercio marcado como Imperdible")
        // After both clicks both chips report selected, so marking Imperdible left the
        // verification in place.
        inCard("Termas del Pangue", "Verificado").assertIsSelected()
        inCard("Termas del Pangue", "Imperdible").assertIsSelected()
    }

    /** At 320 dp wide: wider, the dialog's search field never lets Compose idle (robolectric#8460). */
    @Test
    @Config(qualifiers = "w320dp-h800dp")
    fun assignProvider() {
        openAdmin()
        search("Termas")
        inCard("Termas del Pangue", "Asignar Usuario Prestador").performClick()
        waitForText("Asignar prestador")
        // The console's search field is still in the tree behind the dialog, so the dialog's field
        // is reached as the last editable node.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("Rosa")
        compose.onAllNodesWithText("usr-turista").assertCountEquals(0) // the search keeps only Rosa Huenchual
        // Selects the provider by the id text. After the search above, only one node carries this
        // text.
        compose.onNodeWithText("usr-prestador3").performClick()
        compose.onNodeWithText("Asignar").performClick()
        waitForText("Prestador asignado exitosamente al comercio")
        // The card's button text changes once a provider is assigned. Waiting for this text on the
        // Termas card shows that the assignment reached the reloaded list.
        val reassign = hasText("Cambiar Prestador Asignado") and hasParent(hasAnyDescendant(hasText("Termas del Pangue")))
        compose.waitUntil(20_000) { compose.onAllNodes(reassign).fetchSemanticsNodes().isNotEmpty() } // after the list reloads
    }

    /**
     * Waits until a single node carries both the tab label and the count, which means the
     * Opiniones tab shows that number.
     */
    private fun waitForReviewBadge(count: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Opiniones") and hasText(count)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun reviews() {
        openAdmin()
        // The badge starts at three and should drop by one after each approve or reject below.
        waitForReviewBadge("3")
        click("Opiniones")
        waitForText("Esta vez la comida llegó fría.")
        inCard("Esta vez la comida llegó fría.", "Aprobar").performClick()
        waitForText("Opinión aprobada y publicada")
        waitForReviewBadge("2")
        inCard("¡Repetiría mil veces!", "Rechazar").performClick()
        waitForText("Opinión rechazada")
        waitForReviewBadge("1")
        // Clicks the only node described as Eliminar. Deleting that review empties the current
        // filter.
        compose.onNodeWithContentDescription("Eliminar").performClick()
        waitForText("No hay opiniones para este filtro")
        val admin = StubApi.token("admin@demo.example", "Admin2026!")
        // The server-side counts should show 0 pending after one approve, one reject and one
        // delete, and the total of 13 equals approved plus rejected, so the deleted review is no
        // longer counted. Spaces are removed from the body so that its formatting does not affect
        // the comparison.
        assertEquals(
            """{"pending":0,"approved":11,"rejected":2,"total":13}""",
            StubApi.call("GET", "reviews/admin/counts", token = admin).second.replace(" ", "")
        )
    }

    @Test
    fun users() {
        openAdmin()
        click("Usuarios")
        click("Prestadores")
        waitForText("Patricia Sandoval")
        // Under the Prestadores filter the tourist account must not be listed at all.
        compose.onAllNodesWithText("Camila Torres").assertCountEquals(0)
        click("Todos")
        search("Camila")
        // The search has left a single user, which keeps the Rol button unique on screen.
        click("Rol")
        waitForText("Cambiar rol")
        compose.onNodeWithText("Prestador").performClick()
        compose.onNodeWithText("Guardar").performClick()
        waitForText("Rol de usuario actualizado a prestador con éxito")
        // The success message and the card's role line must both change, which shows that the list
        // item itself was updated.
        waitForText("Rol: prestador")

        search("Diego")
        // Takes the single toggleable node, which is the suspend switch of the one user the search
        // left.
        compose.onNode(isToggleable()).performClick()
        waitForText("Usuario suspendido")
        waitForText("SUSPENDIDO")
        // The suspension must be enforced by the server: the user's login now gets a 403.
        assertEquals(403, StubApi.login("viajero@demo.example", "Viajero2026!").first)
    }

    @Test
    fun postsAndMetrics() {
        openAdmin()
        click("Avisos")
        inCard("Tejidos a telar con 20% de descuento", "Aprobar").performClick()
        waitForText("Aviso actualizado a PUBLICADO")
        // Once the post is published its card no longer offers Aprobar.
        inCard("Tejidos a telar con 20% de descuento", "Aprobar").assertDoesNotExist()
        // Confirms the event post is public before it is rejected, so its later absence shows that
        // the rejection withdrew it.
        assertTrue(StubApi.call("GET", "public/posts").second.contains("Noche de Cueca"))
        inCard("Noche de Cueca y Asado Costumbrista", "Rechazar").performClick()
        waitForText("Aviso actualizado a RECHAZADO")
        assertFalse(StubApi.call("GET", "public/posts").second.contains("Noche de Cueca"))
        // The metrics tab is only checked for rendering its headings.
        click("Métricas")
        waitForText("Resumen global")
        waitForText("Visitas a fichas")
    }

    @Test
    fun touristTokenIsRefused() {
        val tourist = StubApi.token("turista@demo.example", "Turista2026!")
        assertEquals(403, StubApi.call("GET", "users/admin/all", token = tourist).first)
        assertEquals(403, StubApi.call("PATCH", "businesses/biz-kayak/status", """{"status":"APROBADO"}""", tourist).first)
        // The same endpoint succeeds with an admin token, so the 403s above come from the caller's
        // role and not from an endpoint that refuses everyone.
        assertEquals(200, StubApi.call("GET", "users/admin/all", token = StubApi.token("admin@demo.example", "Admin2026!")).first)
    }

    @Test
    fun filterAndToggleRules() {
        // Both view models are taken from the activity's ViewModelProvider, so they are the
        // instances the screen uses. The login runs on the UI thread, and the wait below holds
        // until both raw lists are filled before any filter is set.
        val dashboard = ViewModelProvider(compose.activity)[DashboardViewModel::class.java]
        compose.runOnUiThread { dashboard.login("admin@demo.example", "Admin2026!") }
        waitForState { dashboard.uiState.value.user != null }
        val vm = ViewModelProvider(compose.activity)[AdminViewModel::class.java]
        val state = vm.uiState
        waitForState { state.value.rawBusinesses.isNotEmpty() && state.value.rawUsers.isNotEmpty() }
        // Comparing sets of ids makes the assertions independent of list order.
        fun businesses() = state.value.filteredBusinesses.map { it.id }.toSet()
        fun users() = state.value.filteredUsers.map { it.id }.toSet()

        // Status filter, then a query on name, category or address, any letter case; a blank query matches all.
        vm.setBusinessFilter("PENDIENTE")
        vm.setBusinessSearchQuery("  ")
        assertEquals(setOf("biz-kayak", "biz-dona-rosa"), businesses())
        vm.setBusinessSearchQuery("KAYAK")
        assertEquals(setOf("biz-kayak"), businesses())
        vm.setBusinessFilter("ALL")
        // Under ALL, gastronomía matches the three businesses of that category whatever their
        // status.
        vm.setBusinessSearchQuery("gastronomía")
        assertEquals(setOf("biz-fogon", "biz-cerveceria", "biz-parrilla"), businesses())
        vm.setBusinessFilter("APROBADO")
        // The status filter and the query combine: only approved businesses whose fields contain
        // mulchén remain.
        vm.setBusinessSearchQuery("mulchén")
        assertEquals(setOf("biz-cerveceria", "biz-hostal-mulchen"), businesses())

        // Role filter, then a query on email, name or phone.
        vm.setUserRoleFilter("prestador")
        assertEquals(setOf("usr-provider", "usr-prestador2", "usr-prestador3"), users())
        // The phone number alone narrows the provider list to one user.
        vm.setUserSearchQuery("+56900000004")
        assertEquals(setOf("usr-prestador2"), users())
        vm.setUserRoleFilter("ALL")
        vm.setUserSearchQuery("camila")
        assertEquals(setOf("usr-turista"), users())

        // A toggle sends the inverse of the value it is given and updates both lists.
        vm.setBusinessFilter("ALL")
        vm.setBusinessSearchQuery("")
        // Passes the current value false, so the view model sends true and the business ends up
        // verified.
        compose.runOnUiThread { vm.toggleBusinessVerification("biz-termas", false) }
        waitForState { state.value.successMessage == "Comercio verificado oficialmente" }
        assertTrue(state.value.filteredBusinesses.first { it.id == "biz-termas" }.isVerified)
        // clearMessages resets successMessage, so the wait below sees the new message and not the
        // previous one. Passing true for must-see sends false.
        compose.runOnUiThread { vm.clearMessages(); vm.toggleBusinessMustSee("biz-fogon", true) }
        waitForState { state.value.successMessage == "Comercio desmarcado de Imperdibles" }
        // Reads rawBusinesses, which shows the change also reached the unfiltered list.
        assertFalse(state.value.rawBusinesses.first { it.id == "biz-fogon" }.isMustSee)

        // A status change leaves the filtered list when it no longer matches the filter.
        vm.setBusinessFilter("PENDIENTE")
        // Under the PENDIENTE filter, approving biz-kayak removes it from the filtered list, while
        // rawBusinesses keeps it with its new status.
        compose.runOnUiThread { vm.updateBusinessStatus("biz-kayak", "APROBADO") }
        waitForState { businesses() == setOf("biz-dona-rosa") }
        assertEquals("APROBADO", state.value.rawBusinesses.first { it.id == "biz-kayak" }.status)
    }
}
