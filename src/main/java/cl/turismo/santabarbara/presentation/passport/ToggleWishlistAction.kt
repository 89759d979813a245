/*
 * Click callback that toggles a wishlist entry in the view model, identified by the captured
 * item's businessId.
 */
package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportWishlistItemDto

internal class ToggleWishlistAction(
    private val viewModel: PassportViewModel,
    private val item: PassportWishlistItemDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleWishlist(item.businessId)
    }
}
