/*
 * Adapts the view model's clearFilters call into a no-argument function.
 */
package cl.turismo.santabarbara.presentation.directory

private class ClearFiltersAction(private val viewModel: DirectoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearFilters()
    }
}
