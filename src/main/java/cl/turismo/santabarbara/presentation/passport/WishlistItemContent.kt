/*
 * Renders the wishlist entry at a given index as a WishlistCard, with open, toggle and check-in
 * callbacks built from the business callback and the view model.
 */
package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cl.turismo.santabarbara.data.remote.PassportWishlistItemDto

internal class WishlistItemContent(
    private val items: List<*>,
    private val onBusinessClick: (String) -> Unit,
    private val viewModel: PassportViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val wish = items[index] as PassportWishlistItemDto
        // Unlike the visit list, these callbacks are not remembered, so new instances are built on
        // every recomposition.
        WishlistCard(
            item = wish,
            onClick = WishlistBusinessClick(wish, onBusinessClick),
            onToggleWishlist = ToggleWishlistAction(viewModel, wish),
            onCheckIn = OpenCheckInAction(viewModel),
        )
    }
}
