/*
 * Returns each wishlist item's id, typed as Any, for use as a key selector.
 */
package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportWishlistItemDto

internal object PassportWishlistIdSelector
    : Function1<PassportWishlistItemDto, Any> {
    override fun invoke(item: PassportWishlistItemDto): Any = item.id
}
