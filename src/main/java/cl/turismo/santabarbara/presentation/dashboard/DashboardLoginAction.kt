/*
 * Forwards the email and password from the login form to the view model's login unchanged.
 */
package cl.turismo.santabarbara.presentation.dashboard

/** Acción de login con email/contraseña. */
internal class DashboardLoginAction(private val viewModel: DashboardViewModel) : (String, String) -> Unit {
    override fun invoke(email: String, pass: String) { viewModel.login(email, pass) }
}
