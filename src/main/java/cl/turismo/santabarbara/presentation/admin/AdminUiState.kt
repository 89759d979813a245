/*
 * Holds one immutable snapshot of the admin screen, grouping the active tab, screen-wide loading
 * and message fields, and a block of fields for each tab. Businesses and users each keep both a
 * raw and a filtered list beside their search and filter values, while reviews, posts and metrics
 * keep a single result.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.data.remote.AdminOverviewMetricsDto
import cl.turismo.santabarbara.data.remote.AdminReviewCountsDto
import cl.turismo.santabarbara.data.remote.AdminReviewItemDto
import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Post

/**
 * Every field has a default, so AdminUiState() starts on the businesses tab with nothing loading,
 * empty lists, null review counts and metrics, filters of "ALL", and the review filter at
 * "PENDIENTE".
 */
data class AdminUiState(
    val activeTab: AdminTab = AdminTab.BUSINESSES,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    
    // Businesses
    val rawBusinesses: List<Business> = emptyList(),
    val filteredBusinesses: List<Business> = emptyList(),
    val businessFilter: String = "ALL",
    val businessSearchQuery: String = "",
    val isLoadingBusinesses: Boolean = false,
    
    // Reviews
    val reviews: List<AdminReviewItemDto> = emptyList(),
    val reviewFilter: String = "PENDIENTE",
    val reviewCounts: AdminReviewCountsDto? = null,
    val isLoadingReviews: Boolean = false,
    
    // Users
    val rawUsers: List<AdminUserItemDto> = emptyList(),
    val filteredUsers: List<AdminUserItemDto> = emptyList(),
    val userSearchQuery: String = "",
    val userRoleFilter: String = "ALL",
    val isLoadingUsers: Boolean = false,
    
    // Posts
    val posts: List<Post> = emptyList(),
    val postFilter: String = "ALL",
    val isLoadingPosts: Boolean = false,
    
    // Metrics
    val metricsOverview: AdminOverviewMetricsDto? = null,
    val isLoadingMetrics: Boolean = false
)
