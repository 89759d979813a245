/*
 * Binds one business to the view model so that each invocation calls `toggleFavorite` for that
 * business.
 */
package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Business

class ToggleFavoriteAction(
    private val viewModel: HomeViewModel,
    private val business: Business
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(business)
    }
}
