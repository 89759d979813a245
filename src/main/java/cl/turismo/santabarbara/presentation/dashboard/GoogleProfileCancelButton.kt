/*
 * Draws a text button that cancels the pending Google profile choice, around content supplied by
 * the caller.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class GoogleProfileCancelButton(
    private val pendingGoogleIdToken: MutableState<String?>,
    private val content: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // remember has no key, so the action keeps the state object from the first composition
        // across recompositions.
        val cancelGoogleProfileChoiceAction = remember {
            CancelGoogleProfileChoiceAction(pendingGoogleIdToken = pendingGoogleIdToken)
        }
        TextButton(onClick = cancelGoogleProfileChoiceAction, content = content)
    }
}
