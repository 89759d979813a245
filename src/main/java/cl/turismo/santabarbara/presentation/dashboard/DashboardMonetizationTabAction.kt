package cl.turismo.santabarbara.presentation.dashboard

/** Abrir pestaña Monetización desde la tarjeta del perfil. */
internal class DashboardMonetizationTabAction(private val viewModel: DashboardViewModel) : () -> Unit {
    /**
     * Always selects MONETIZATION, whichever tab is active.
     */
    override fun invoke() { viewModel.selectTab(DashboardTab.MONETIZATION) }
}
