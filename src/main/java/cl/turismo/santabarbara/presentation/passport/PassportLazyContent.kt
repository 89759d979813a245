package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Builds the passport list. The header and tab row always come first, then the items for the
 * selected tab. The tab's items are chosen from uiState.value at the moment this runs, while the
 * header and tab content receive the State itself.
 */
private class PassportLazyContent(
    private val uiState: State<PassportUiState>,
    private val viewModel: PassportViewModel,
    private val onBusinessClick: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                1613061016,
                true,
                PassportHeaderContent(uiState, viewModel),
            ),
        )
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                1651451151,
                true,
                PassportTabsContent(uiState, viewModel),
            ),
        )
        // The rest of the list depends on the selected tab
        when (uiState.value.selectedTab) {
            // Map tab has a fixed leading item followed by the map content.
            PassportTab.MAPA -> {
                scope.item(
                    key = null,
                    contentType = null,
                    content = `ComposableSingletons$PassportScreenKt`.INSTANCE.`getLambda_15$app_release`(),
                )
                scope.item(
                    key = null,
                    contentType = null,
                    content = composableLambdaInstance(
                        -1355846521,
                        true,
                        PassportMapContent(uiState, onBusinessClick),
                    ),
                )
            }
            PassportTab.WISHLIST -> {
                val wishlist = uiState.value.wishlist
                // An empty wishlist shows a single fixed item instead of any rows, so the list
                // never ends after the tab row.
                if (wishlist.isEmpty()) {
                    scope.item(
                        key = null,
                        contentType = null,
                        content = `ComposableSingletons$PassportScreenKt`.INSTANCE.`getLambda_16$app_release`(),
                    )
                    return
                } else {
                    // One row per wishlist entry. When PassportWishlistKey is null, no key
                    // function is passed and rows are keyed by position.
                    scope.items(
                        wishlist.size,
                        if (PassportWishlistKey != null) WishlistItemKey(PassportWishlistKey, wishlist) else null,
                        WishlistItemType(PassportWishlistType, wishlist),
                        composableLambdaInstance(
                            -632812321,
                            true,
                            WishlistItemContent(wishlist, onBusinessClick, viewModel),
                        ),
                    )
                    return
                }
            }
            PassportTab.LOGROS -> {
                // This leading item is added even when there are zero badges, so this tab always
                // shows at least one item after the tabs.
                scope.item(
                    key = null,
                    contentType = null,
                    content = `ComposableSingletons$PassportScreenKt`.INSTANCE.`getLambda_17$app_release`(),
                )
                val badges = uiState.value.badges
                // Badge rows are keyed by position when PassportBadgeKey is null.
                scope.items(
                    badges.size,
                    if (PassportBadgeKey != null) BadgeItemKey(PassportBadgeKey, badges) else null,
                    BadgeItemType(PassportBadgeType, badges),
                    composableLambdaInstance(
                        -632812321,
                        true,
                        BadgeItemContent(badges),
                    ),
                )
            }
            PassportTab.HISTORIAL -> {
                val visits = uiState.value.visits
                // Same rule as the wishlist: one fixed item when empty, otherwise one row per
                // visit.
                if (visits.isEmpty()) {
                    scope.item(
                        key = null,
                        contentType = null,
                        content = `ComposableSingletons$PassportScreenKt`.INSTANCE.`getLambda_18$app_release`(),
                    )
                    return
                } else {
                    // Visit rows are keyed by position when PassportVisitKey is null.
                    scope.items(
                        visits.size,
                        if (PassportVisitKey != null) VisitItemKey(PassportVisitKey, visits) else null,
                        VisitItemType(PassportVisitType, visits),
                        composableLambdaInstance(
                            -632812321,
                            true,
                            VisitItemContent(visits, onBusinessClick),
                        ),
                    )
                    return
                }
            }
            else -> {}
        }
    }
}
