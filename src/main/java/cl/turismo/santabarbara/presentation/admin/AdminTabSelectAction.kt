/*
 * A click handler that makes the view model select the tab captured at construction.
 */
package cl.turismo.santabarbara.presentation.admin

internal class AdminTabSelectAction(
    private val viewModel: AdminViewModel,
    private val tab: AdminTab,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectTab(tab)
    }
}
