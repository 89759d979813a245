/*
 * Wraps the view model's saveProfile call as a plain no-argument callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class SaveProfileAction(
    private val viewModel: DashboardViewModel
) : () -> Unit {
    override fun invoke() = viewModel.saveProfile()
}
