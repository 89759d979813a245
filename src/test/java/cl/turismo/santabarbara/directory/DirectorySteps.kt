package cl.turismo.santabarbara.directory

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import cl.turismo.santabarbara.AppTest
import org.junit.Assert.assertEquals

/** The seed's approved businesses, the ones the directory can list. */
val approvedBusinesses = setOf(
    "biz-coigues", "biz-fogon", "biz-cafe-plaza", "biz-mirador", "biz-rafting", "biz-museo", "biz-termas",
    "biz-camping-quilme", "biz-mieles", "biz-cerveceria", "biz-hostal-mulchen", "biz-feria-la", "biz-parrilla"
)

/** Clicks the shown node with [text] (the closed drawer holds hidden copies of the bar's labels). */
fun AppTest.clickShown(text: String) = clickShown(waitForText(text, 20_000))

fun clickShown(nodes: SemanticsNodeInteractionCollection) {
    val count = nodes.fetchSemanticsNodes().size
    (0 until count).map { nodes[it] }.first { runCatching { it.assertIsDisplayed() }.isSuccess }.performClick()
}

/** From home, the bottom bar's Comercios. */
fun AppTest.openDirectory() {
    waitForText("Gastronomía", 30_000)
    clickShown("Comercios")
    waitForText("Directorio de comercios", 20_000)
}

/** The ids of the businesses in the directory's list, shown or not (the lazy list's keys). */
fun AppTest.listed(): Set<String> {
    val lists = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.IndexForKey)).fetchSemanticsNodes()
    return approvedBusinesses.filter { id -> lists.any { it.config[SemanticsProperties.IndexForKey](id) >= 0 } }.toSet()
}

fun AppTest.assertListed(vararg ids: String) {
    runCatching { compose.waitUntil(20_000) { listed() == ids.toSet() } }
    assertEquals(ids.toSet(), listed())
}

/** Types into the directory's search field. */
fun AppTest.search(text: String) = compose.onNode(hasSetTextAction()).performTextInput(text)

/** Logs in through the account screen reached from the directory's top bar, then comes back. */
fun AppTest.logIn(email: String, password: String) {
    clickShown(compose.onAllNodesWithContentDescription("Mi cuenta"))
    waitForText("Bienvenido a Turismo Santa Bárbara", 20_000)
    compose.onNode(hasSetTextAction() and hasText("Correo electrónico")).performTextInput(email)
    compose.onNode(hasSetTextAction() and hasText("Contraseña")).performTextInput(password)
    compose.onAllNodesWithText("Iniciar Sesión")[1].performClick()
    waitForText("Panel de Control", 20_000)
    compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
    waitForText("Directorio de comercios", 20_000)
}
