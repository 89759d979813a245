/*
 * Clears the search by passing an empty term to the view model.
 */
package cl.turismo.santabarbara.presentation.map

class SearchClearAction(
    private val viewModel: MapViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onSearchTermChanged("")
    }
}
