/*
 * Immutable snapshot of a business detail view, in which business, reviews, events and street
 * route each carry their own loading flag so they can be shown independently, and every field has
 * a default so DetailUiState() is a valid initial value.
 */
package cl.turismo.santabarbara.presentation.detail

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.BusinessReviews
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.utils.StreetRoute

/**
 * By default the event lists are empty and the route is null, and isUsingRealUserLocation is the
 * only flag that starts true.
 */
data class DetailUiState(
    val isLoading: Boolean = false,
    val business: Business? = null,
    val isFavorite: Boolean = false,
    val businessError: String? = null,
    val reviews: BusinessReviews? = null,
    val reviewsLoading: Boolean = false,
    val isSubmittingReview: Boolean = false,
    val reviewMessage: String? = null,
    val reviewError: String? = null,
    val isUserLoggedIn: Boolean = false,
    val upcomingEvents: List<Post> = emptyList(),
    val pastEvents: List<Post> = emptyList(),
    val eventsLoading: Boolean = false,
    // Street routing
    val route: StreetRoute? = null,
    val routeLoading: Boolean = false,
    val isUsingRealUserLocation: Boolean = true
)
