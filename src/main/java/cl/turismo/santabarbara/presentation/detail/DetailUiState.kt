package cl.turismo.santabarbara.presentation.detail

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.BusinessReviews
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.utils.StreetRoute

/**
 * Defaults describe the screen before any load starts. Business, reviews, events and the route
 * each have their own loading flag, so one section can load while the others are shown.
 */
data class DetailUiState(
    val isLoading: Boolean = false,
    val business: Business? = null,
    val isFavorite: Boolean = false,
    val error: String? = null,
    val reviews: BusinessReviews? = null,
    val isLoadingReviews: Boolean = false,
    val isSubmittingReview: Boolean = false,
    val reviewSuccessMessage: String? = null,
    val reviewErrorMessage: String? = null,
    val isLoggedIn: Boolean = false,
    val upcomingEvents: List<Post> = emptyList(),
    val recentEvents: List<Post> = emptyList(),
    val isLoadingEvents: Boolean = false,
    // Street routing
    val streetRoute: StreetRoute? = null,
    val isLoadingRoute: Boolean = false,
    val isUsingRealUserLocation: Boolean = true
)
