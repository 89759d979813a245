package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Business

/**
 * Favorite state lives in the view model, which receives the whole business.
 */
private fun ToggleFavoriteAction(viewModel: HomeViewModel, business: Business) {
    viewModel.toggleFavorite(business)
}
