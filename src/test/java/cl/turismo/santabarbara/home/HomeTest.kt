package cl.turismo.santabarbara.home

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
import cl.turismo.santabarbara.AppTest
import org.junit.Test

/** Home, the first screen: the stub server's categories and must-see businesses, search, drawer. */
class HomeTest : AppTest() {

    private val homeList = hasScrollToNodeAction() and hasAnyDescendant(hasText("Descubre Santa Bárbara"))

    @Test
    fun homeShowsCategoriesAndMustSeeBusinesses() {
        waitForText("Gastronomía", 30_000)
        waitForText("Cabañas y Alojamiento")
        compose.onNode(homeList).performScrollToNode(hasText("Imperdibles"))
        // The seed's three approved must-see businesses, each with its badge.
        waitForText("Mirador Cerro La Cruz")
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText("Imperdible", useUnmergedTree = true).fetchSemanticsNodes().size == 3
        }
        compose.onAllNodesWithText("Aún no hay imperdibles", substring = true).assertCountEquals(0)
    }

    @Test
    fun homeSearchOpensDirectoryWithItsQuery() {
        waitForText("Gastronomía", 30_000)
        val field = compose.onAllNodes(hasSetTextAction()).onFirst()
        field.performTextInput("  Fogón ")
        field.performImeAction()
        waitForText("Directorio de comercios", 20_000)
        // The directory's own field holds the trimmed query, and its list is filtered by it.
        compose.onNode(hasSetTextAction() and hasText("Fogón")).assertIsDisplayed()
        waitForText("Restaurante El Fogón del Biobío", 20_000)
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText("Cabañas Los Coigües", useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun menuButtonOpensTheDrawer() {
        waitForText("Gastronomía", 30_000)
        compose.onNodeWithText("EXPLORAR DESTINO").assertIsNotDisplayed()
        compose.onNodeWithContentDescription("Abrir menú").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("EXPLORAR DESTINO").assertIsDisplayed()
        compose.onNodeWithText("Favoritos").assertIsDisplayed()
        compose.onNodeWithText("Buscar actualización").assertIsDisplayed()
    }
}
