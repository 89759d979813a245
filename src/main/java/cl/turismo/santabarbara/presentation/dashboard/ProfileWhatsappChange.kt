/*
 * Passes each edited WhatsApp value straight to onProfileWhatsappChange as a string callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class ProfileWhatsappChange(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onProfileWhatsappChange(value)
}
