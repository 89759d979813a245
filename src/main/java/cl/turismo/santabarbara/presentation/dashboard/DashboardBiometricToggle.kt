/*
 * Passes the profile switch's new on/off value straight to the view model's setBiometricEnabled.
 */
package cl.turismo.santabarbara.presentation.dashboard

/** Toggle biométrico en perfil. */
internal class DashboardBiometricToggle(private val viewModel: DashboardViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) { viewModel.setBiometricEnabled(enabled) }
}
