/*
 * Resets home filtering by clearing the selected category, then emptying the search term.
 */
package cl.turismo.santabarbara.presentation.home

internal class HomeScreenClearFiltersAction(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onCategorySelected(null)
        viewModel.onSearchTermChanged("")
    }
}
