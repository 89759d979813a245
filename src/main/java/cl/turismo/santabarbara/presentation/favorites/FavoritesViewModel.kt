/*
 * Exposes the user's favorite businesses with distances recomputed from the current location, plus
 * login state and favorite removal. The favorites flow combines stored favorites, the user
 * location and a map of road distances. Each emission computes straight-line fallbacks and may
 * launch a batch routing request, whose results are written to realRoadDistances and so re-run the
 * combine. The private last-origin and last-key fields remember what was last requested, so those
 * re-runs do not start new requests.
 */
package cl.turismo.santabarbara.presentation.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.repository.AuthRepository
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import cl.turismo.santabarbara.utils.LocationHelper
import cl.turismo.santabarbara.utils.StreetRoutingHelper
import cl.turismo.santabarbara.utils.calculateVehicularDistanceMeters

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val repository: TurismoRepository,
    private val authRepository: AuthRepository,
    private val locationHelper: LocationHelper,
    private val streetRoutingHelper: StreetRoutingHelper
) : ViewModel() {

    /**
     * This starts as false until the repository emits, and upstream stays collected for 5 seconds
     * after the last subscriber leaves, so brief configuration changes don't restart it.
     */
    val isUserLoggedIn: StateFlow<Boolean> = authRepository.isUserLoggedIn
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Road distances in meters, keyed by business id; an entry here overrides the straight-line
     * value for that business in favorites.
     */
    private val realRoadDistances = MutableStateFlow<Map<String, Double>>(emptyMap())
    private var lastOsrmOriginLat: Double? = null
    private var lastOsrmOriginLng: Double? = null
    private var lastIdsKey: String = ""
    private var enrichJob: Job? = null

    val favorites: StateFlow<List<Business>> = combine(
        repository.getFavoriteBusinesses(),
        locationHelper.userLocation,
        realRoadDistances
    ) { list, location, roadDistances ->
        // Fixed fallback origin when the user location is unknown
        val originLat = location?.latitude ?: -37.6688
        val originLng = location?.longitude ?: -72.0210

        scheduleOsrmEnrichmentIfNeeded(list, originLat, originLng)

        list.map { business ->
            val straightLineMeters = if (business.latitude == 0.0 || business.longitude == 0.0) {
                business.distanceMeters
            } else {
                calculateVehicularDistanceMeters(
                    originLat,
                    originLng,
                    business.latitude,
                    business.longitude
                )
            }
            val vehicularMeters = roadDistances[business.id] ?: straightLineMeters
            business.copy(distanceMeters = vehicularMeters)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList<Business>())

    private fun scheduleOsrmEnrichmentIfNeeded(
        favs: List<Business>,
        originLat: Double,
        originLng: Double
    ) {
        val uniqueDestinations = favs
            .filter { it.latitude != 0.0 && it.longitude != 0.0 }
            .distinctBy { it.id }
            .map { Triple(it.id, it.latitude, it.longitude) }

        if (uniqueDestinations.isEmpty()) return

        // The key ignores order: ids b,a and a,b both give "a,b", so reordering favorites alone
        // does not trigger a request.
        val currentIdsKey = uniqueDestinations.map { it.first }.sorted().joinToString(",")

        // With no previous origin the move counts as Double.MAX_VALUE, so the first call always
        // passes the movement check.
        val movedInMeters = lastOsrmOriginLat?.let { prevLat ->
            val prevLng = lastOsrmOriginLng ?: return@let Double.MAX_VALUE
            calculateVehicularDistanceMeters(prevLat, prevLng, originLat, originLng)
        } ?: Double.MAX_VALUE

        // Only re-query routes after moving at least 30 m or when the favorite set changes
        val movedMeaningfully = movedInMeters >= 30.0
        val idsChanged = currentIdsKey != lastIdsKey

        if (!movedMeaningfully && !idsChanged) return

        // These are recorded before the request runs, so the emission caused by writing
        // realRoadDistances finds the same origin and key and returns early instead of looping.
        lastOsrmOriginLat = originLat
        lastOsrmOriginLng = originLng
        lastIdsKey = currentIdsKey

        // Cancelling the earlier job leaves only the newest request able to write distances.
        enrichJob?.cancel()
        enrichJob = viewModelScope.launch {
            val routes = streetRoutingHelper.getBatchStreetRoutes(
                originLat = originLat,
                originLng = originLng,
                destinations = uniqueDestinations,
                mode = "driving"
            )

            // With no routes and no move, the previous distances and straight-line fallbacks stay
            // in place; after a move the old origin's road distances are dropped all the same.
            if (routes.isEmpty() && !movedMeaningfully) return@launch

            // After a move the map starts empty; otherwise new routes are merged over existing
            // entries, keeping ids that the batch did not return.
            val current = if (movedMeaningfully) {
                mutableMapOf<String, Double>()
            } else {
                realRoadDistances.value.toMutableMap()
            }
            routes.forEach { (businessId, route) ->
                current[businessId] = route.distanceMeters
            }
            realRoadDistances.value = current
        }
    }

    /**
     * The list is not edited here; any change reaches the screen through the repository's
     * getFavoriteBusinesses flow.
     */
    fun removeFromFavorites(business: Business) {
        viewModelScope.launch {
            repository.toggleFavorite(business)
        }
    }
}
