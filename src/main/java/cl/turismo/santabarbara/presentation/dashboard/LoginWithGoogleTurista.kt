/*
 * Clears the pending Google token, then asks the view model to log in with the captured token as
 * role "turista".
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.runtime.MutableState

internal class LoginWithGoogleTurista(
    private val viewModel: DashboardViewModel,
    private val token: String,
    private val pendingGoogleIdToken: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        pendingGoogleIdToken.value = null
        viewModel.loginWithGoogle(idToken = token, role = "turista")
    }
}
