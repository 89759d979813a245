/*
 * Passes each edited phone value straight to onProfilePhoneChange as a string callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class ProfilePhoneChange(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onProfilePhoneChange(value)
}
