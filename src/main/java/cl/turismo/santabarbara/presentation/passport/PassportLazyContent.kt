/*
 * Builds the passport screen's lazy list from uiState. Header and tabs always come first, each
 * given the State holder and the view model; what follows depends on selectedTab. The map,
 * wishlist, achievements and history tabs add fixed items, generated rows, or both. Generated rows
 * get their keys and content types from helper selectors over a list read once from uiState. The
 * business-click callback reaches map, wishlist and visit content; among list rows, only wishlist
 * rows also get the view model.
 */
package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class PassportLazyContent(
    private val uiState: State<PassportUiState>,
    private val viewModel: PassportViewModel,
    private val onBusinessClick: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Header and tabs sit at positions 0 and 1 on every tab, ahead of any tab-specific items.
        scope.item(
            key = null,
            contentType = null,
            content = { PassportHeaderContent(uiState, viewModel)(this) },
        )
        scope.item(
            key = null,
            contentType = null,
            content = { PassportTabsSurface(uiState, viewModel)(this) },
        )
        // The rest of the list depends on the selected tab
        when (uiState.value.selectedTab) {
            PassportTab.MAPA -> {
                scope.item(
                    key = null,
                    contentType = null,
                    content = PassportFixedItems.mapLegend,
                )
                scope.item(
                    key = null,
                    contentType = null,
                    content = { PassportMapItem(uiState, onBusinessClick)(this) },
                )
            }
            // With, say, three entries the list holds five items: header, tabs, then one row per
            // entry.
            PassportTab.WISHLIST -> {
                val wishlist = uiState.value.wishlist
                // An empty wishlist shows one placeholder item instead of rows.
                if (wishlist.isEmpty()) {
                    scope.item(
                        key = null,
                        contentType = null,
                        content = PassportFixedItems.emptyWishlist,
                    )
                    return
                } else {
                    // One row per wishlist entry, keyed by its id.
                    scope.items(
                        wishlist.size,
                        WishlistItemKey(PassportWishlistIdSelector as (Any?) -> Any, wishlist),
                        WishlistItemContentType(WishlistNoContentType, wishlist),
                        { index -> WishlistItemContent(wishlist, onBusinessClick, viewModel)(this, index) },
                    )
                    return
                }
            }
            // There is no empty branch here: the title is always added, and with zero badges items
            // adds no rows, so only the title shows.
            PassportTab.LOGROS -> {
                scope.item(
                    key = null,
                    contentType = null,
                    content = PassportFixedItems.badgesTitle,
                )
                // This list is read once and captured by the key, content-type and row builders,
                // so all three index the same list.
                val badges = uiState.value.badges
                // Badge rows are keyed by their id.
                scope.items(
                    badges.size,
                    BadgeItemKey(BadgeIdSelector as (Any?) -> Any, badges),
                    BadgeItemContentType(BadgeNoContentType, badges),
                    { index -> BadgeItemContent(badges)(this, index) },
                )
            }
            // Same shape as the wishlist: a placeholder when empty, otherwise one row per visit;
            // these rows get the click callback but no view model.
            PassportTab.HISTORIAL -> {
                val visits = uiState.value.visits
                if (visits.isEmpty()) {
                    scope.item(
                        key = null,
                        contentType = null,
                        content = PassportFixedItems.emptyHistory,
                    )
                    return
                } else {
                    // Visit rows are keyed by their id.
                    scope.items(
                        visits.size,
                        VisitItemKey(VisitIdSelector as (Any?) -> Any, visits),
                        VisitItemContentType(VisitNoContentType, visits),
                        { index -> VisitHistoryItemContent(visits, onBusinessClick)(this, index) },
                    )
                    return
                }
            }
            else -> {}
        }
    }
}
