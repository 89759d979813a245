/*
 * Turns a tab click into the view model's selectTab call with the chosen DashboardTab.
 */
package cl.turismo.santabarbara.presentation.dashboard

/** Selección de tab. */
internal class DashboardTabSelectAction(private val viewModel: DashboardViewModel) : (DashboardTab) -> Unit {
    override fun invoke(it: DashboardTab) { viewModel.selectTab(it) }
}
