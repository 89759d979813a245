/*
 * A click handler that makes the view model run loadInitialData again.
 */
package cl.turismo.santabarbara.presentation.admin

internal class AdminScreenReloadAction(
    private val viewModel: AdminViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadInitialData()
    }
}
