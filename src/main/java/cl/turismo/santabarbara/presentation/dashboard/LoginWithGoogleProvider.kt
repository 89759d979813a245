/*
 * Sends the captured Google ID token to the view model's login with role "prestador", after first
 * clearing the pending token.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.runtime.MutableState

internal class LoginWithGoogleProvider(
    private val viewModel: DashboardViewModel,
    private val token: String,
    private val pendingGoogleIdToken: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        pendingGoogleIdToken.value = null
        viewModel.loginWithGoogle(idToken = token, role = "prestador")
    }
}
