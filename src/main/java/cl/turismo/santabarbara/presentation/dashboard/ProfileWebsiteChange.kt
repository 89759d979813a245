/*
 * Passes each edited website value straight to onProfileWebsiteChange as a string callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class ProfileWebsiteChange(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onProfileWebsiteChange(value)
}
