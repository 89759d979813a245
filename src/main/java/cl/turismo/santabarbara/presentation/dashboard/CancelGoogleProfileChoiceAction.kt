/*
 * Dismisses the pending Google profile choice by setting the shared ID token state to null.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.runtime.MutableState

internal class CancelGoogleProfileChoiceAction(
    private val pendingGoogleIdToken: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        pendingGoogleIdToken.value = null
    }
}
