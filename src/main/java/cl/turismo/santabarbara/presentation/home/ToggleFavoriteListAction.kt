/*
 * Delegates the favorite toggle for this business entirely to HomeViewModel.toggleFavorite.
 */
package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Business

private fun ToggleFavoriteListAction(viewModel: HomeViewModel, business: Business) {
    viewModel.toggleFavorite(business)
}
