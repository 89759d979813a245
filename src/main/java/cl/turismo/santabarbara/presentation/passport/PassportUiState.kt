/*
 * Holds one immutable snapshot of the passport screen: loading flag, selected tab, summary, map
 * markers, badges, visits, wishlist, businesses, check-in modal and toast state, and user
 * coordinates.
 */
package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportBadgeDto
import cl.turismo.santabarbara.data.remote.PassportMapMarkerDto
import cl.turismo.santabarbara.data.remote.PassportSummaryDto
import cl.turismo.santabarbara.data.remote.PassportVisitDto
import cl.turismo.santabarbara.data.remote.PassportWishlistItemDto
import cl.turismo.santabarbara.domain.model.Business

/**
 * Defaults give an idle, empty state on the MAPA tab, with no toast and null coordinates; as a
 * data class, changes come from copy(), which makes a new state.
 */
data class PassportUiState(
    val isLoading: Boolean = false,
    val selectedTab: PassportTab = PassportTab.MAPA,
    val summary: PassportSummaryDto? = null,
    val mapMarkers: List<PassportMapMarkerDto> = emptyList(),
    val badges: List<PassportBadgeDto> = emptyList(),
    val visits: List<PassportVisitDto> = emptyList(),
    val wishlist: List<PassportWishlistItemDto> = emptyList(),
    val allBusinesses: List<Business> = emptyList(),
    val isCheckInModalOpen: Boolean = false,
    val toastMessage: String? = null,
    val userLat: Double? = null,
    val userLng: Double? = null
)
