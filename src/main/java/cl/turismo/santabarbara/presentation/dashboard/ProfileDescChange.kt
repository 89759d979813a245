/*
 * Passes each edited profile description straight to onProfileDescChange as a string callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class ProfileDescChange(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onProfileDescChange(value)
}
