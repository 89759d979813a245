/*
 * Click handler that calls resetFilters on the view model.
 */
package cl.turismo.santabarbara.presentation.map

internal class ResetFiltersAction(
    private val viewModel: MapViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.resetFilters()
    }
}
