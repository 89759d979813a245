package cl.turismo.santabarbara

import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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

    companion object {
        val server: StubServer by lazy { StubServer.start(0).also { it.pointAppAtIt() } }
    }
}
