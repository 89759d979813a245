package cl.turismo.santabarbara

import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import cl.turismo.santabarbara.presentation.MainActivity
import cl.turismo.santabarbara.stubs.StubServer
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the app tests: the stand-in servers of stubs/ reseeded, then MainActivity started under
 * Robolectric with the app's settings pointed at them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    private val reseed = object : ExternalResource() {
        override fun before() = server.reset()
    }

    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(reseed).around(compose)

    /** Waits, in real time, until [text] is shown (substring match), and returns the nodes. */
    fun waitForText(text: String, timeoutMillis: Long = 15_000): SemanticsNodeInteractionCollection {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodesWithText(text, substring = true, useUnmergedTree = true)
    }

    /** Taps [text], scrolling the screen's list to it when it is not composed yet. */
    fun tap(text: String) {
        val node = hasText(text) and hasClickAction()
        compose.waitUntil(20_000) {
            compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() ||
                runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(node) }.isSuccess
        }
        compose.onAllNodes(node).onFirst().performClick()
    }

    /** Scrolls the screen's list until [text] is composed (the list may still be loading). */
    fun scrollTo(text: String) {
        compose.waitUntil(20_000) {
            runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true)) }.isSuccess
        }
    }

    companion object {
        val server: StubServer by lazy { StubServer.start(0).also { it.pointAppAtIt() } }
    }
}
