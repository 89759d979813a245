/*
 * Click callback for a wishlist entry: it passes the business slug to onBusinessClick and skips
 * the call when either business or slug is null.
 */
package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportWishlistItemDto

internal class WishlistBusinessClick(
    private val item: PassportWishlistItemDto,
    private val onBusinessClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        item.business?.slug?.let(onBusinessClick)
    }
}
