package cl.turismo.santabarbara.presentation.dashboard

/** Error biométrico: ignorado. */
internal object DashboardBiometricErrorIgnored : (String) -> Unit {
    /**
     * The message is discarded, so a failed prompt shows nothing here.
     */
    override fun invoke(errorMsg: String) { /* Ignorado */ }
}
