/*
 * Passes each edited profile name straight to onProfileNameChange as a string callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class ProfileNameChange(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onProfileNameChange(value)
}
