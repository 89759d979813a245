/*
 * Click action that opens the biometric prompt on the given activity, sends success to the view
 * model through DashboardBiometricSuccessAction and drops errors through
 * DashboardBiometricErrorIgnored.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.fragment.app.FragmentActivity
import cl.turismo.santabarbara.utils.BiometricHelper

/** Acción al pulsar entrada biométrica. */
internal class DashboardBiometricClick(
    private val activity: FragmentActivity?,
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() {
        // With a null activity the click does nothing: no prompt and no callback.
        activity?.let {
            BiometricHelper.showBiometricPrompt(
                activity = it,
                onSuccess = DashboardBiometricSuccessAction(viewModel),
                onError = DashboardBiometricErrorIgnored,
            )
        }
    }
}
