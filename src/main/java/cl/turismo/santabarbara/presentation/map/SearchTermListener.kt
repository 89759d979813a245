/*
 * Forwards each edited search term unchanged to the view model.
 */
package cl.turismo.santabarbara.presentation.map

class SearchTermListener(
    private val viewModel: MapViewModel,
) : (String) -> Unit {
    override fun invoke(term: String) {
        viewModel.onSearchTermChanged(term)
    }
}
