/*
 * Holds the map screen's whole state as one immutable value: where the user is and whether the map
 * follows them, the loaded categories and pins, the selected pin and its street route, and the
 * active filters and search.
 */
package cl.turismo.santabarbara.presentation.map

import android.location.Location
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.domain.model.MapPin
import cl.turismo.santabarbara.utils.StreetRoute

/**
 * Every field has a default, so MapUiState() means not loading, nothing selected, no filters, an
 * empty search and no error. Updates are made with copy().
 */
data class MapUiState(
    val isLoading: Boolean = false,
    val userLocation: Location? = null,
    val hasCenteredOnUser: Boolean = false,
    val isFollowingUser: Boolean = false,
    val isTrackingLocation: Boolean = false,
    val categories: List<Category> = emptyList(),
    val allPins: List<MapPin> = emptyList(),
    val filteredPins: List<MapPin> = emptyList(),
    val selectedPin: MapPin? = null,
    val selectedPinRoute: StreetRoute? = null,
    val selectedCategory: String? = null,
    val selectedCity: String? = null,
    val availableCities: List<Pair<String, Int>> = emptyList(),
    val onlyFeatured: Boolean = false,
    val hasWhatsapp: Boolean = false,
    val onlyOpenNow: Boolean = false,
    val favoriteIds: Set<String> = emptySet(),
    val searchTerm: String = "",
    val error: String? = null
)
