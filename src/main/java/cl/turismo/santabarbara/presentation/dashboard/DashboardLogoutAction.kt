/*
 * Runs the view model's logout; the top bar's logout button uses it as its click.
 */
package cl.turismo.santabarbara.presentation.dashboard

/** Acción de logout. */
internal class DashboardLogoutAction(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() { viewModel.logout() }
}
