package cl.turismo.santabarbara.presentation.dashboard

/** Tras éxito biométrico: notificar al ViewModel. */
internal class DashboardBiometricSuccessAction(private val viewModel: DashboardViewModel) : () -> Unit {
    /**
     * Runs only from the prompt's success callback and forwards to the view model.
     */
    override fun invoke() { viewModel.onBiometricAuthSuccess() }
}
