/*
 * Resets the shared pending Google ID token to null, as a plain no-argument callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.runtime.MutableState

internal class ClearPendingGoogleTokenAction(
    private val pendingGoogleIdToken: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        pendingGoogleIdToken.value = null
    }
}
