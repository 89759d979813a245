/*
 * Holds everything the home screen shows as one immutable value: categories, post and business
 * lists, reviews, location, favorites, login and error. Every field has a default, so
 * HomeUiState() is the empty, idle starting state, and a change produces a new instance through
 * copy.
 */
package cl.turismo.santabarbara.presentation.home

import android.location.Location
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.domain.model.CommunityReview
import cl.turismo.santabarbara.domain.model.Post

data class HomeUiState(
    val isLoading: Boolean = false,
    val isLoadingCategories: Boolean = false,
    val categories: List<Category> = emptyList(),
    val searchTerm: String = "",

    val sliderPosts: List<Post> = emptyList(),
    val publicEvents: List<Post> = emptyList(),

    val mustSeeBusinesses: List<Business> = emptyList(),
    val featuredBusinesses: List<Business> = emptyList(),
    val nearbyBusinesses: List<Business> = emptyList(),
    val communityReviews: List<CommunityReview> = emptyList(),
    val userLocation: Location? = null,
    val selectedCategory: String? = null,
    val favoriteBusinessIds: Set<String> = emptySet(),

    val isLoggedIn: Boolean = false,
    val error: String? = null
)
