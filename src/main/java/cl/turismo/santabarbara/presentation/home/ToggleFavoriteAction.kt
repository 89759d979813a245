package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Business

class ToggleFavoriteAction(
    private val viewModel: HomeViewModel,
    private val business: Business
) : () -> Unit {
    override fun invoke() {
        // Toggles the Business captured at construction, not the current list state.
        viewModel.toggleFavorite(business)
    }
}
