/*
 * Callable click handler that delegates straight to DirectoryViewModel.clearFilters().
 */
package cl.turismo.santabarbara.presentation.directory

internal class ClearAllFiltersAction(
    private val viewModel: DirectoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearFilters()
    }
}
