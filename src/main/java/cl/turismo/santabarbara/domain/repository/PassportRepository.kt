/*
 * Declares the passport operations over remote DTOs: reading the summary, paged visits, wishlist,
 * badges and map markers, registering a visit and toggling a wishlist entry. Every call suspends
 * and wraps its outcome in Result, so callers handle failures through that value.
 */
package cl.turismo.santabarbara.domain.repository

import cl.turismo.santabarbara.data.remote.PassportBadgeDto
import cl.turismo.santabarbara.data.remote.PassportMapMarkerDto
import cl.turismo.santabarbara.data.remote.PassportSummaryDto
import cl.turismo.santabarbara.data.remote.PassportVisitDto
import cl.turismo.santabarbara.data.remote.PassportWishlistItemDto
import cl.turismo.santabarbara.data.remote.RegisterVisitRequestDto
import cl.turismo.santabarbara.data.remote.RegisterVisitResponseDto
import cl.turismo.santabarbara.data.remote.ToggleWishlistResponseDto

interface PassportRepository {
    suspend fun getSummary(): Result<PassportSummaryDto>
    /**
     * Without arguments, this asks for page 1 with up to 50 visits.
     */
    suspend fun getVisits(page: Int = 1, limit: Int = 50): Result<List<PassportVisitDto>>
    suspend fun getWishlist(): Result<List<PassportWishlistItemDto>>
    suspend fun getBadges(): Result<List<PassportBadgeDto>>
    suspend fun getMapMarkers(): Result<List<PassportMapMarkerDto>>
    suspend fun registerVisit(request: RegisterVisitRequestDto): Result<RegisterVisitResponseDto>
    suspend fun toggleWishlist(businessId: String, notes: String? = null): Result<ToggleWishlistResponseDto>
}
