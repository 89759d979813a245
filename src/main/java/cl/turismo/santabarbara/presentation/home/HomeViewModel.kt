/*
 * Keeps the home screen's state in one StateFlow and refreshes it from four sources: favourites,
 * login status, device location, and a parallel load of categories, slider posts, public posts,
 * reviews and businesses. loadData fetches everything at the same time and gives each business a
 * distance from calculateVehicularDistanceMeters, measured from the user's location or from
 * default coordinates. It then starts enrichRealStreetDistances, which swaps those distances for
 * street-route distances from one batch request. The location observer recomputes distances and
 * starts a new routing pass once the user is 30 m or more from the last routing origin. searchJob,
 * loadJob and enrichRoutesJob each hold the latest coroutine of their kind, and each is cancelled
 * before its replacement starts.
 */
package cl.turismo.santabarbara.presentation.home

import android.util.Log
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
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the four collaborators. The init block starts the observers before the first load,
 * so favourites and login status reach the state whether or not the load succeeds.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: TurismoRepository,
    private val locationHelper: LocationHelper,
    private val authRepository: AuthRepository,
    private val streetRoutingHelper: StreetRoutingHelper
) : ViewModel() {

    /**
     * Only this class writes the state; outside code gets the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Holds the search wait for the latest term; onSearchTermChanged cancels it, so only the last
     * term typed within 350 ms triggers a load.
     */
    private var searchJob: Job? = null
    // The load in flight; a newer load cancels it, so an older answer never replaces a newer one.
    private var loadJob: Job? = null
    /**
     * The routing pass in flight; enrichRealStreetDistances cancels it before launching the next
     * one.
     */
    private var enrichRoutesJob: Job? = null
    /**
     * Origin of the last routing pass. It is null until the first pass runs, so the next location
     * fix counts as a move of any size.
     */
    private var lastOsrmOriginLat: Double? = null
    private var lastOsrmOriginLng: Double? = null

    /**
     * The observers run for the ViewModel's lifetime in viewModelScope; loadData is started after
     * them.
     */
    init {
        observeFavorites()
        observeAuth()
        observeLocation()
        loadData()
    }

    private fun observeLocation() {
        viewModelScope.launch {
            // Null locations are ignored, so the state keeps the last known location.
            locationHelper.userLocation.collect { location ->
                if (location != null) {
                    val currentLat = location.latitude
                    val currentLng = location.longitude

                    val lastLat = lastOsrmOriginLat
                    val lastLng = lastOsrmOriginLng
                    // delta measures movement from the last routing origin, not from the previous
                    // fix. Example: three fixes 12 m apart in a straight line give deltas of 12,
                    // 24 and 36 m, so only the third reaches the 30 m threshold. With no origin
                    // yet, delta is Double.MAX_VALUE and the first fix always counts.
                    val delta = if (lastLat != null && lastLng != null) {
                        calculateVehicularDistanceMeters(
                            lat1 = lastLat,
                            lon1 = lastLng,
                            lat2 = currentLat,
                            lon2 = currentLng
                        )
                    } else {
                        Double.MAX_VALUE
                    }
                    
                    _uiState.update { currentState ->
                        // Under 30 m the street distances already shown still hold.
                        if (delta < 30.0) return@update currentState.copy(userLocation = location)
                        // A latitude or longitude of exactly 0.0 is treated as missing
                        // coordinates, and such a business keeps its old distance. Nearby is
                        // re-sorted after the change, and a null distance sorts last through
                        // Double.MAX_VALUE.
                        val updatedNearby = currentState.nearbyBusinesses.map { business ->
                            if (business.latitude != 0.0 && business.longitude != 0.0) {
                                val vehicularDistance = calculateVehicularDistanceMeters(
                                    lat1 = currentLat,
                                    lon1 = currentLng,
                                    lat2 = business.latitude,
                                    lon2 = business.longitude
                                )
                                business.copy(distanceMeters = vehicularDistance)
                            } else {
                                business
                            }
                        }.sortedBy { it.distanceMeters ?: Double.MAX_VALUE }

                        // Must-see and featured get the same recomputation but keep their order;
                        // only nearby is sorted.
                        val updatedMustSee = currentState.mustSeeBusinesses.map { business ->
                            if (business.latitude != 0.0 && business.longitude != 0.0) {
                                val vehicularDistance = calculateVehicularDistanceMeters(
                                    lat1 = currentLat,
                                    lon1 = currentLng,
                                    lat2 = business.latitude,
                                    lon2 = business.longitude
                                )
                                business.copy(distanceMeters = vehicularDistance)
                            } else {
                                business
                            }
                        }

                        val updatedFeatured = currentState.featuredBusinesses.map { business ->
                            if (business.latitude != 0.0 && business.longitude != 0.0) {
                                val vehicularDistance = calculateVehicularDistanceMeters(
                                    lat1 = currentLat,
                                    lon1 = currentLng,
                                    lat2 = business.latitude,
                                    lon2 = business.longitude
                                )
                                business.copy(distanceMeters = vehicularDistance)
                            } else {
                                business
                            }
                        }

                        currentState.copy(
                            userLocation = location,
                            nearbyBusinesses = updatedNearby,
                            mustSeeBusinesses = updatedMustSee,
                            featuredBusinesses = updatedFeatured
                        )
                    }

                    // Only request real street routes again after moving at least 30 m
                    if (delta >= 30.0) {
                        // Read after the update, so the check sees the lists that were just
                        // written.
                        val currentUiState = _uiState.value
                        val hasBusinesses = currentUiState.nearbyBusinesses.isNotEmpty() || currentUiState.mustSeeBusinesses.isNotEmpty() || currentUiState.featuredBusinesses.isNotEmpty()
                        // With no businesses loaded, no pass runs and the origin is not recorded;
                        // loadData starts its own pass once its lists arrive.
                        if (hasBusinesses) {
                            enrichRealStreetDistances(currentLat, currentLng)
                        }
                    }
                }
            }
        }
    }

    private fun enrichRealStreetDistances(originLat: Double, originLng: Double) {
        // The origin is recorded before the request, even when nothing turns out to be routable,
        // so observeLocation measures later moves from this point.
        lastOsrmOriginLat = originLat
        lastOsrmOriginLng = originLng

        enrichRoutesJob?.cancel()
        enrichRoutesJob = viewModelScope.launch {
            // Takes a snapshot of the lists at launch; businesses added later are not routed by
            // this pass.
            val currentState = _uiState.value
            // A business that appears in several lists is routed only once, and coordinates of
            // exactly 0.0 are left out. Example: nearby [a, b], must-see [b] and featured [a, c]
            // give the targets a, b, c.
            val allBusinesses = (currentState.nearbyBusinesses + currentState.mustSeeBusinesses + currentState.featuredBusinesses)
                .distinctBy { it.id }
                .filter { it.latitude != 0.0 && it.longitude != 0.0 }

            if (allBusinesses.isEmpty()) return@launch

            // Each target is (id, latitude, longitude); the result is looked up by business.id
            // below.
            val targetsBatch = allBusinesses.map {
                Triple(it.id, it.latitude, it.longitude)
            }

            val routesMap = streetRoutingHelper.getBatchStreetRoutes(
                originLat = originLat,
                originLng = originLng,
                destinations = targetsBatch,
                mode = "driving"
            )

            // An empty map leaves every distance untouched. Otherwise, businesses without a route
            // keep their current distance.
            if (routesMap.isNotEmpty()) {
                // The update applies to the state as it is now, not to the snapshot, so lists that
                // loadData replaced in the meantime get routes only for ids that are in both.
                _uiState.update { state ->
                    val updatedNearby = state.nearbyBusinesses.map { business ->
                        val route = routesMap[business.id]
                        if (route != null) {
                            business.copy(distanceMeters = route.distanceMeters)
                        } else {
                            business
                        }
                    }.sortedBy { it.distanceMeters ?: Double.MAX_VALUE }

                    val updatedMustSee = state.mustSeeBusinesses.map { business ->
                        val route = routesMap[business.id]
                        if (route != null) {
                            business.copy(distanceMeters = route.distanceMeters)
                        } else {
                            business
                        }
                    }

                    val updatedFeatured = state.featuredBusinesses.map { business ->
                        val route = routesMap[business.id]
                        if (route != null) {
                            business.copy(distanceMeters = route.distanceMeters)
                        } else {
                            business
                        }
                    }

                    state.copy(
                        nearbyBusinesses = updatedNearby,
                        mustSeeBusinesses = updatedMustSee,
                        featuredBusinesses = updatedFeatured
                    )
                }
            }
        }
    }

    /**
     * Login status is copied into the state on every emission.
     */
    private fun observeAuth() {
        viewModelScope.launch {
            authRepository.isUserLoggedIn.collect { isLoggedIn ->
                _uiState.value = _uiState.value.copy(isLoggedIn = isLoggedIn)
            }
        }
    }

    /**
     * Only the favourite ids are kept, as a set.
     */
    private fun observeFavorites() {
        viewModelScope.launch {
            repository.getFavoriteBusinesses().collect { favorites ->
                _uiState.value = _uiState.value.copy(favoriteBusinessIds = favorites.map { f -> f.id }.toSet())
            }
        }
    }

    /**
     * This method does not touch the state; favoriteBusinessIds changes only through
     * observeFavorites.
     */
    fun toggleFavorite(business: Business) {
        viewModelScope.launch {
            repository.toggleFavorite(business)
        }
    }

    /**
     * The term is stored at once because loadData reads it from the state. A blank term reloads at
     * once, while any other term waits 350 ms first. Example: typing "c", "ca", "caf" less than
     * 350 ms apart cancels the first two waits and runs a single load for "caf".
     */
    fun onSearchTermChanged(term: String) {
        _uiState.value = _uiState.value.copy(searchTerm = term)
        searchJob?.cancel()
        // Cancelling stops a pending delay; a load that has already begun is cancelled by the
        // next loadData.
        searchJob = viewModelScope.launch {
            if (term.isNotBlank()) {
                delay(350)
            }
            loadData()
        }
    }

    /**
     * Reloads at once, with no wait. The selected category applies to both the featured query and
     * the main business query.
     */
    fun onCategorySelected(categorySlug: String?) {
        _uiState.value = _uiState.value.copy(selectedCategory = categorySlug)
        loadData()
    }

    /**
     * Called by the error card's retry button: reloads the whole home, featured list included.
     */
    fun retryFeatured() {
        loadData()
    }

    fun loadData() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Categories stay empty until a load returns root categories, so the category loading
            // flag is set on the first load and on any load that follows loads which got none.
            val isFirstLoad = _uiState.value.categories.isEmpty()
            // error is cleared at the start, so a retry hides the old message while it loads.
            _uiState.value = _uiState.value.copy(isLoading = true, isLoadingCategories = isFirstLoad, error = null)

            // Fetched once and may be null; both business queries use it, with the default
            // coordinates as fallback.
            val initialLocation = locationHelper.getCurrentLocation()
            _uiState.value = _uiState.value.copy(userLocation = initialLocation)

            Log.d("HomeViewModel", "Iniciando carga de inicio y carrusel...")

            // All six requests are children of loadJob, so cancelling loadJob cancels them too.
            val catsDeferred = async { 
                repository.getCategories()
            }
            val promosDeferred = async { 
                repository.getSliderPosts()
            }
            val eventsDeferred = async { 
                repository.getPublicPosts()
            }
            val reviewsDeferred = async { 
                repository.getLatestApprovedReviews(12)
            }
            // Without a known location, the default coordinates below are used
            val featuredDeferred = async { 
                // Category and search term are read from the state inside each request, so they
                // carry the values set before loadData ran.
                val catSlug = _uiState.value.selectedCategory
                // The featured query passes sortBy most_visited_month and limit 5 together with
                // the selected category.
                repository.exploreBusinesses(
                    categorySlug = catSlug,
                    lat = initialLocation?.latitude ?: -37.6688,
                    lng = initialLocation?.longitude ?: -72.0210,
                    sortBy = "most_visited_month",
                    limit = 5
                )
            }
            val businessesDeferred = async {
                // A blank term is sent as null, so the query has no search filter.
                val currentSearchTerm = _uiState.value.searchTerm.takeIf { it.isNotBlank() }
                val catSlug = _uiState.value.selectedCategory
                repository.exploreBusinesses(
                    searchTerm = currentSearchTerm,
                    categorySlug = catSlug,
                    lat = initialLocation?.latitude ?: -37.6688,
                    lng = initialLocation?.longitude ?: -72.0210
                )
            }

            // Awaiting in order does not make the requests run one after another: they already run
            // in parallel, and the total wait is that of the slowest.
            val catsResult = catsDeferred.await()
            val promosResult = promosDeferred.await()
            val eventsResult = eventsDeferred.await()
            val reviewsResult = reviewsDeferred.await()
            val featuredResult = featuredDeferred.await()
            val businessesResult = businessesDeferred.await()
            // A load cancelled by a newer one ends here.
            ensureActive()

            // When one of these secondary requests fails, nothing is reported; it simply yields an
            // empty list.
            val categories = catsResult.getOrDefault(emptyList())
            // Only root categories (parentId null) are kept. If none come back, including after a
            // failure, the previous categories stay.
            val rootCategories = categories.filter { it.parentId == null }.ifEmpty { _uiState.value.categories }
            val sliderPosts = promosResult.getOrDefault(emptyList())
            val events = eventsResult.getOrDefault(emptyList())
            val reviews = reviewsResult.getOrDefault(emptyList())
            val fetchedFeatured = featuredResult.getOrDefault(emptyList())

            // Only the main business request decides between success and error. A failure of
            // featured, posts or reviews alone never sets error.
            if (businessesResult.isSuccess) {
                val businesses = businessesResult.getOrThrow()
                // The observer may have received a newer fix while the requests ran, and that fix
                // is preferred over the one the queries were sent with.
                val activeLocation = locationHelper.userLocation.value ?: initialLocation
                val userLat = activeLocation?.latitude ?: -37.6688
                val userLng = activeLocation?.longitude ?: -72.0210

                // The server distance is kept only when it was computed from the same location
                val updatedBusinesses = businesses.map { business ->
                    if (business.latitude != 0.0 && business.longitude != 0.0) {
                        val calculatedVehicularDistanceMeters = calculateVehicularDistanceMeters(
                            lat1 = userLat,
                            lon1 = userLng,
                            lat2 = business.latitude,
                            lon2 = business.longitude
                        )
                        // Example: the queries used location A, and observeLocation has since
                        // delivered B; activeLocation differs from initialLocation, so every
                        // distance is recomputed from B. With the same location, a server distance
                        // that is null or negative, such as -1, is also replaced by the local
                        // value.
                        val finalDistance = if (business.distanceMeters == null || business.distanceMeters < 0 || activeLocation != initialLocation) {
                            calculatedVehicularDistanceMeters
                        } else {
                            business.distanceMeters
                        }
                        business.copy(distanceMeters = finalDistance)
                    } else {
                        business
                    }
                }

                // When the featured request fails or returns nothing, featured falls back to the
                // full main list.
                val featuredList = if (fetchedFeatured.isNotEmpty()) fetchedFeatured else updatedBusinesses
                val updatedFeatured = featuredList.map { business ->
                    if (business.latitude != 0.0 && business.longitude != 0.0) {
                        val calculatedVehicularDistanceMeters = calculateVehicularDistanceMeters(
                            lat1 = userLat,
                            lon1 = userLng,
                            lat2 = business.latitude,
                            lon2 = business.longitude
                        )
                        val finalDistance = if (business.distanceMeters == null || business.distanceMeters < 0 || activeLocation != initialLocation) {
                            calculatedVehicularDistanceMeters
                        } else {
                            business.distanceMeters
                        }
                        business.copy(distanceMeters = finalDistance)
                    } else {
                        business
                    }
                }

                // Must-see keeps the server's order. Nearby is sorted by ascending distance, with
                // unknown distances last.
                val mustSee = updatedBusinesses.filter { it.isMustSee }
                val sortedNearby = updatedBusinesses.sortedBy { it.distanceMeters ?: Double.MAX_VALUE }

                // On success, the loading flags and all lists are replaced; error is still null
                // from the start of this load.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isLoadingCategories = false,
                    categories = rootCategories,
                    sliderPosts = sliderPosts,
                    publicEvents = events,
                    mustSeeBusinesses = mustSee,
                    featuredBusinesses = updatedFeatured,
                    nearbyBusinesses = sortedNearby,
                    communityReviews = reviews,
                    userLocation = activeLocation
                )

                // The routing pass starts from the same point used for the local distances and
                // records it as the origin. From then on, observeLocation asks for new routes only
                // after a 30 m move from here.
                enrichRealStreetDistances(userLat, userLng)
            } else {
                // On failure, must-see and nearby keep their previous values, featured takes
                // whatever the featured request returned (possibly empty), and no routing pass
                // starts.
                val err = businessesResult.exceptionOrNull()
                Log.e("HomeViewModel", "Error cargando comercios", err)
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isLoadingCategories = false,
                    categories = rootCategories,
                    sliderPosts = sliderPosts,
                    publicEvents = events,
                    featuredBusinesses = fetchedFeatured,
                    communityReviews = reviews,
                    error = err?.message ?: "Error al cargar prestadores"
                )
            }
        }
    }
}
