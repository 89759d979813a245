/*
 * Holds the map screen's state in one StateFlow and rebuilds the visible pin list whenever a
 * filter, the search term or the loaded pins change. At construction it starts collectors for the
 * signed-in user, device location, tracking flag and favorites, then loads pins and categories in
 * parallel and requests a location fix. Every filter method recomputes filteredPins from allPins
 * through filterPins, passing the current values of the other filters. Selecting a pin launches a
 * driving-route request. Later location updates re-route that pin when shouldRecalculateRoute
 * allows it, using the pin, origin and time recorded by the last route launch.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.BusinessImage
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.domain.model.MapPin
import cl.turismo.santabarbara.domain.repository.AuthRepository
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import cl.turismo.santabarbara.utils.LocationHelper
import cl.turismo.santabarbara.utils.StreetRoutingHelper
import cl.turismo.santabarbara.utils.calculateVehicularDistanceMeters
import cl.turismo.santabarbara.utils.evaluateBusinessOpenStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt constructs this view model and injects both repositories and both helpers.
 */
@HiltViewModel
class MapViewModel @Inject constructor(
    private val repository: TurismoRepository,
    private val authRepository: AuthRepository,
    private val locationHelper: LocationHelper,
    private val streetRoutingHelper: StreetRoutingHelper
) : ViewModel() {

    /**
     * State is written both through update and by assigning a copy of the current value. Every
     * writer runs in viewModelScope, so writes happen on its main dispatcher.
     */
    private val _uiState = MutableStateFlow(MapUiState())
    val uiState: StateFlow<MapUiState> = _uiState.asStateFlow()
    /**
     * Only the latest route request is kept. It is cancelled before a new one starts, so an older
     * request cannot keep running alongside it.
     */
    private var selectedRouteJob: Job? = null
    /**
     * These four fields record the last route launch for shouldRecalculateRoute. They are set when
     * a route coroutine starts, before the network call returns, so a cancelled request still
     * counts as the last one.
     */
    private var lastRoutePinId: String? = null
    private var lastRouteOriginLat: Double? = null
    private var lastRouteOriginLng: Double? = null
    private var lastRouteComputedAtMs: Long = 0L

    private val defaultPopularCities = listOf(
        "Santa Bárbara", "Quilaco", "Alto Biobío", "Antuco", "Los Ángeles", "Concepción", "Negrete", "Mulchén"
    )

    /**
     * observeAuth may call filterByCity before any pins exist, which leaves filteredPins empty.
     * loadPins then reapplies selectedCity once pins arrive, so the preferred city still takes
     * effect.
     */
    init {
        observeAuth()
        observeLocation()
        observeFavorites()
        loadPins()
        fetchUserLocation()
    }

    private fun observeFavorites() {
        viewModelScope.launch {
            // Each emission replaces the whole favoriteIds set with the ids of the emitted
            // businesses.
            repository.getFavoriteBusinesses().collect { favorites ->
                _uiState.update { it.copy(favoriteIds = favorites.map { b -> b.id }.toSet()) }
            }
        }
    }

    fun toggleFavoritePin(pin: MapPin) {
        viewModelScope.launch {
            // toggleFavorite takes a Business, so one is built from the pin. Fields the pin lacks
            // are null, and the category and cover image reuse the pin id as their ids. For
            // example, categoryName "Cabañas" yields the category slug "cabañas".
            val business = Business(
                id = pin.id,
                name = pin.name,
                slug = pin.slug,
                description = pin.description,
                phone = pin.phone,
                whatsapp = pin.whatsapp,
                website = null,
                instagram = null,
                address = pin.address,
                reference = null,
                latitude = pin.lat,
                longitude = pin.lng,
                isFeatured = pin.isFeatured,
                isVerified = pin.isVerified,
                distanceMeters = null,
                communeName = pin.communeName,
                categories = if (!pin.categoryName.isNullOrBlank()) {
                    listOf(
                        Category(
                            id = pin.id,
                            name = pin.categoryName,
                            slug = pin.categoryName.lowercase(),
                            icon = pin.categoryIcon,
                            color = pin.categoryColor
                        )
                    )
                } else emptyList(),
                images = if (!pin.coverImage.isNullOrBlank()) {
                    listOf(
                        BusinessImage(
                            id = pin.id,
                            url = pin.coverImage,
                            caption = pin.name,
                            isCover = true
                        )
                    )
                } else emptyList(),
                hours = pin.hours,
                isSeasonalClosed = pin.isSeasonalClosed,
                seasonalReopenInfo = pin.seasonalReopenInfo
            )
            // favoriteIds is not changed here. It changes only when the repository's favorites
            // flow emits to observeFavorites.
            repository.toggleFavorite(business)
        }
    }

    private fun observeLocation() {
        viewModelScope.launch {
            // Null emissions are ignored, so the last known location stays in state.
            locationHelper.userLocation.collect { loc ->
                if (loc != null) {
                    // The new location is stored before the selected pin is read, so a route
                    // launched next sees this location in state.
                    _uiState.update { it.copy(userLocation = loc) }
                    // Si hay un PIN seleccionado, volver a enrutar considerando el nuevo origen.
                    _uiState.value.selectedPin?.let { pin ->
                        if (shouldRecalculateRoute(pin.id, loc.latitude, loc.longitude)) {
                            // The route uses the new fix as its origin and replaces any route
                            // request still running.
                            computeRouteForPin(pin, loc.latitude, loc.longitude)
                        }
                    }
                }
            }
        }
        // This uses a separate coroutine because collect on the location flow above does not
        // return while it keeps collecting.
        viewModelScope.launch {
            locationHelper.isTrackingLocation.collect { isTracking ->
                _uiState.update { it.copy(isTrackingLocation = isTracking) }
            }
        }
    }

    /**
     * Re-routes when the pin changed, no origin was recorded, the origin moved 30 m or more, or at
     * least 15 s passed and the origin moved at least 10 m. Same pin, 35 m: true. 12 m after 20 s:
     * true. 12 m after 5 s: false. 8 m at any time: false.
     */
    private fun shouldRecalculateRoute(pinId: String, lat: Double, lng: Double): Boolean {
        if (lastRoutePinId != pinId) return true

        val prevLat = lastRouteOriginLat ?: return true
        val prevLng = lastRouteOriginLng ?: return true
        val distanceMeters = calculateVehicularDistanceMeters(prevLat, prevLng, lat, lng)
        val timeElapsedMs = System.currentTimeMillis() - lastRouteComputedAtMs

        if (distanceMeters >= 30.0) return true

        // Con poco desplazamiento: recalcular solo tras ~15 s y al menos 10 m recorridos.
        return timeElapsedMs >= 15_000 && distanceMeters >= 10.0
    }

    /**
     * The one-off refresh asks for a fix right away instead of waiting for the first periodic
     * update.
     */
    fun startLiveLocationTracking() {
        locationHelper.startLocationUpdates()
        fetchUserLocation()
    }

    fun stopLiveLocationTracking() {
        locationHelper.stopLocationUpdates()
    }

    fun setFollowingUser(following: Boolean) {
        // Skips the state copy when the flag already has the requested value.
        if (_uiState.value.isFollowingUser == following) return
        _uiState.update { it.copy(isFollowingUser = following) }
    }

    fun fetchUserLocation() {
        viewModelScope.launch {
            locationHelper.refreshLocation()
        }
    }

    /**
     * Stops location updates when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        locationHelper.stopLocationUpdates()
    }

    fun markUserCentered() {
        _uiState.update { it.copy(hasCenteredOnUser = true) }
    }

    private fun observeAuth() {
        viewModelScope.launch {
            authRepository.currentUser.collect { user ->
                user?.preferredCity?.let { city ->
                    // Si el filtro local estaba sin ciudad, aplicar la del usuario
                    if (_uiState.value.selectedCity == null) {
                        // The preferred city is applied only while no city is selected. Choosing
                        // "Todas" resets selectedCity to null, so the next user emission with a
                        // preferredCity applies it again.
                        filterByCity(city)
                    }
                }
            }
        }
    }

    fun loadPins() {
        viewModelScope.launch {
            // Clears any earlier error as the load starts.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            // Traer pins y categorías al mismo tiempo
            val pinsDeferred = async { repository.getMapPins() }
            // Both requests run concurrently, and both results are awaited before any state is
            // written.
            val categoriesDeferred = async { repository.getCategories() }
            
            val pinsResult = pinsDeferred.await()
            val catsResult = categoriesDeferred.await()
            // Only top-level categories (parentId null) are kept. If the fetch fails or returns no
            // top-level entries, the categories already in state are kept.
            val cats = catsResult.getOrElse { emptyList() }.filter { it.parentId == null }.takeIf { it.isNotEmpty() } ?: _uiState.value.categories

            // On failure, allPins and filteredPins keep their previous values. Only the loading
            // flag, the error and the categories change.
            pinsResult
                .onSuccess { pins ->
                    val availableCities = computeAvailableCities(pins)
                    // Filters chosen before the load finished, including a preferred city, are
                    // applied to the new pins here.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        categories = cats,
                        allPins = pins,
                        filteredPins = filterPins(
                            pins = pins,
                            category = _uiState.value.selectedCategory,
                            city = _uiState.value.selectedCity,
                            onlyFeatured = _uiState.value.onlyFeatured,
                            hasWhatsapp = _uiState.value.hasWhatsapp,
                            search = _uiState.value.searchTerm
                        ),
                        availableCities = availableCities
                    )
                }
                .onFailure { err ->
                    // Incluso si fallan los pins, mostrar las categorías
                    _uiState.value = _uiState.value.copy(isLoading = false, error = err.message, categories = cats)
                }
        }
    }

    /**
     * Communes are trimmed, and null or blank ones are skipped. The list is sorted by count,
     * descending, with ties sorted alphabetically. For example, " Quilaco", "Quilaco", "Antuco"
     * and null give [("Quilaco",2),("Antuco",1)].
     */
    private fun computeAvailableCities(pins: List<MapPin>): List<Pair<String, Int>> {
        val counts = mutableMapOf<String, Int>()
        pins.forEach { pin ->
            val city = pin.communeName?.trim()
            if (!city.isNullOrEmpty()) {
                counts[city] = (counts[city] ?: 0) + 1
            }
        }
        // Ordenar por cantidad desc y luego alfabéticamente.
        return counts.entries
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .map { it.key to it.value }
    }

    /**
     * Unlike the category and city filters, a search keeps the selected pin. The term is stored
     * untrimmed and trimmed only inside filterPins.
     */
    fun onSearchTermChanged(term: String) {
        _uiState.value = _uiState.value.copy(
            searchTerm = term,
            filteredPins = filterPins(
                pins = _uiState.value.allPins,
                category = _uiState.value.selectedCategory,
                city = _uiState.value.selectedCity,
                onlyFeatured = _uiState.value.onlyFeatured,
                hasWhatsapp = _uiState.value.hasWhatsapp,
                search = term
            )
        )
    }

    /**
     * Changing the category clears the selected pin but leaves selectedPinRoute as it was.
     */
    fun filterByCategory(categorySlug: String?) {
        _uiState.value = _uiState.value.copy(
            selectedCategory = categorySlug,
            filteredPins = filterPins(
                pins = _uiState.value.allPins,
                category = categorySlug,
                city = _uiState.value.selectedCity,
                onlyFeatured = _uiState.value.onlyFeatured,
                hasWhatsapp = _uiState.value.hasWhatsapp,
                search = _uiState.value.searchTerm
            ),
            selectedPin = null
        )
    }

    fun filterByCity(cityName: String?) {
        // "Todas", null and blank strings all mean no city filter. The comparison with "Todas" is
        // exact and case-sensitive.
        val effectiveCity = if (cityName == "Todas" || cityName.isNullOrBlank()) null else cityName
        _uiState.value = _uiState.value.copy(
            selectedCity = effectiveCity,
            filteredPins = filterPins(
                pins = _uiState.value.allPins,
                category = _uiState.value.selectedCategory,
                city = effectiveCity,
                onlyFeatured = _uiState.value.onlyFeatured,
                hasWhatsapp = _uiState.value.hasWhatsapp,
                search = _uiState.value.searchTerm
            ),
            selectedPin = null
        )
    }

    /**
     * The new value is passed explicitly because the state still holds the old one while
     * filterPins runs.
     */
    fun toggleFeatured() {
        val newVal = !_uiState.value.onlyFeatured
        _uiState.value = _uiState.value.copy(
            onlyFeatured = newVal,
            filteredPins = filterPins(
                pins = _uiState.value.allPins,
                category = _uiState.value.selectedCategory,
                city = _uiState.value.selectedCity,
                onlyFeatured = newVal,
                hasWhatsapp = _uiState.value.hasWhatsapp,
                search = _uiState.value.searchTerm
            )
        )
    }

    fun toggleWhatsapp() {
        val newVal = !_uiState.value.hasWhatsapp
        _uiState.value = _uiState.value.copy(
            hasWhatsapp = newVal,
            filteredPins = filterPins(
                pins = _uiState.value.allPins,
                category = _uiState.value.selectedCategory,
                city = _uiState.value.selectedCity,
                onlyFeatured = _uiState.value.onlyFeatured,
                hasWhatsapp = newVal,
                search = _uiState.value.searchTerm
            )
        )
    }

    /**
     * onlyOpenNow must be passed explicitly here. filterPins' default reads the state, which still
     * holds the old value until this copy is assigned.
     */
    fun toggleOpenNow() {
        val newVal = !_uiState.value.onlyOpenNow
        _uiState.value = _uiState.value.copy(
            onlyOpenNow = newVal,
            filteredPins = filterPins(
                pins = _uiState.value.allPins,
                category = _uiState.value.selectedCategory,
                city = _uiState.value.selectedCity,
                onlyFeatured = _uiState.value.onlyFeatured,
                hasWhatsapp = _uiState.value.hasWhatsapp,
                search = _uiState.value.searchTerm,
                onlyOpenNow = newVal
            )
        )
    }

    /**
     * Setting filteredPins to allPins equals running filterPins with every filter off.
     */
    fun resetFilters() {
        _uiState.value = _uiState.value.copy(
            selectedCategory = null,
            selectedCity = null,
            onlyFeatured = false,
            hasWhatsapp = false,
            onlyOpenNow = false,
            searchTerm = "",
            filteredPins = _uiState.value.allPins,
            selectedPin = null
        )
    }

    /**
     * Filters run in order: category, city, featured, WhatsApp, open now, then search. Each
     * narrows the previous result, so the output is the intersection of all active filters. The
     * onlyOpenNow default reads current state, so callers other than toggleOpenNow apply the
     * stored value.
     */
    private fun filterPins(
        pins: List<MapPin>,
        category: String?,
        city: String?,
        onlyFeatured: Boolean,
        hasWhatsapp: Boolean,
        search: String,
        onlyOpenNow: Boolean = _uiState.value.onlyOpenNow
    ): List<MapPin> {
        var result = pins

        // Filtro por categoría (mapeo del slug a íconos y nombres de categoría)
        if (!category.isNullOrBlank() && category != "all") {
            // Known slugs map to keyword sets over the icon and category name. Any other slug is
            // matched as a plain substring. For example, "camping" matches the icon "tent" or the
            // name "Camping Los Robles", and "museo" matches only icons or names containing
            // "museo". The slug "all" disables the filter.
            val query = category.lowercase()
            result = result.filter { pin ->
                val icon = pin.categoryIcon?.lowercase() ?: ""
                val catName = pin.categoryName?.lowercase() ?: ""
                
                when (query) {
                    "gastronomia" -> icon.contains("utensil") || icon.contains("food") || icon.contains("gastro") || catName.contains("gastro") || catName.contains("restauran")
                    "cerveceria" -> icon.contains("beer") || icon.contains("cerve") || catName.contains("cerve") || catName.contains("botiller") || catName.contains("schop") || catName.contains("licor")
                    "rafting" -> icon.contains("water") || icon.contains("rafting") || icon.contains("kayak") || catName.contains("rafting") || catName.contains("río")
                    "alojamiento" -> icon.contains("bed") || icon.contains("hotel") || icon.contains("cabana") || catName.contains("alojami") || catName.contains("cabaña")
                    "camping" -> icon.contains("camp") || icon.contains("tent") || catName.contains("camp")
                    "apicola" -> icon.contains("bell") || icon.contains("miel") || icon.contains("apicol") || catName.contains("miel") || catName.contains("apícola")
                    else -> icon.contains(query) || catName.contains(query)
                }
            }
        }

        // Filtro por ciudad
        if (!city.isNullOrBlank()) {
            // The match runs both ways and also checks address and region, so a partial or longer
            // city name still finds pins. A pin with no commune matches by address or region only.
            val cityFilter = city.trim().lowercase()
            result = result.filter { pin ->
                val pinCity = pin.communeName?.lowercase() ?: ""
                val pinAddr = pin.address?.lowercase() ?: ""
                val pinRegion = pin.regionName?.lowercase() ?: ""
                // With the filter "santa bárbara, biobío" and commune "Santa Bárbara", the second
                // test matches. The filter "ángeles" matches the commune "Los Ángeles" through the
                // first test.
                pinCity.contains(cityFilter) || (pinCity.isNotEmpty() && cityFilter.contains(pinCity)) || pinAddr.contains(cityFilter) || pinRegion.contains(cityFilter)
            }
        }

        // Filtro por destacados
        if (onlyFeatured) {
            result = result.filter { it.isFeatured }
        }

        // Filtro por WhatsApp
        if (hasWhatsapp) {
            result = result.filter { !it.whatsapp.isNullOrBlank() }
        }

        // Filtro por "Abierto ahora"
        if (onlyOpenNow) {
            // Open status is evaluated when the filter runs. It is not re-evaluated as time
            // passes, only on the next recompute.
            result = result.filter { pin ->
                evaluateBusinessOpenStatus(
                    hours = pin.hours,
                    isSeasonalClosed = pin.isSeasonalClosed,
                    seasonalReopenInfo = pin.seasonalReopenInfo
                ).isOpen
            }
        }

        // Filtro por búsqueda local
        if (search.isNotBlank()) {
            // A pin matches when the query occurs in its name, address, commune, region or
            // category name. The category icon is not searched.
            val q = search.trim().lowercase()
            result = result.filter { pin ->
                val name = pin.name.lowercase()
                val addr = pin.address?.lowercase() ?: ""
                val comm = pin.communeName?.lowercase() ?: ""
                val region = pin.regionName?.lowercase() ?: ""
                val cat = pin.categoryName?.lowercase() ?: ""
                
                name.contains(q) || addr.contains(q) || comm.contains(q) || region.contains(q) || cat.contains(q)
            }
        }

        return result
    }

    fun selectPin(pin: MapPin?) {
        // The old request is cancelled and the old route cleared first, so the previous pin's
        // route is not shown for the new selection.
        selectedRouteJob?.cancel()
        _uiState.value = _uiState.value.copy(
            selectedPin = pin,
            selectedPinRoute = null
        )

        // A zero latitude or longitude is treated as having no coordinates, and no route is
        // requested. Clearing lastRoutePinId makes the next location update pass
        // shouldRecalculateRoute, but computeRouteForPin then returns early for such a pin.
        if (pin != null && pin.lat != 0.0 && pin.lng != 0.0) {
            selectedRouteJob = viewModelScope.launch {
                // The cached location is tried first, then the helper. If both give nothing, a
                // fixed coordinate pair is used as the origin.
                val currentLocation = _uiState.value.userLocation ?: locationHelper.getCurrentLocation()
                val fromLat = currentLocation?.latitude ?: -37.66880
                val fromLng = currentLocation?.longitude ?: -72.02100

                // The cache is recorded before the request, so location updates arriving during
                // the call compare against this origin.
                lastRoutePinId = pin.id
                lastRouteOriginLat = fromLat
                lastRouteOriginLng = fromLng
                lastRouteComputedAtMs = System.currentTimeMillis()

                val route = streetRoutingHelper.getStreetRoute(
                    originLat = fromLat,
                    originLng = fromLng,
                    destLat = pin.lat,
                    destLng = pin.lng,
                    mode = "driving"
                )

                // The route is applied only if the same pin is still selected. A new selection or
                // cleared selection during the request discards it.
                if (_uiState.value.selectedPin?.id == pin.id) {
                    _uiState.update { it.copy(selectedPinRoute = route) }
                }
            }
        } else {
            lastRoutePinId = null
        }
    }

    /**
     * Works like the routing half of selectPin with a given origin. It does not clear
     * selectedPinRoute, so the previous route stays visible until the new one arrives.
     */
    private fun computeRouteForPin(pin: MapPin, originLat: Double, originLng: Double) {
        if (pin.lat == 0.0 || pin.lng == 0.0) return

        selectedRouteJob?.cancel()
        selectedRouteJob = viewModelScope.launch {
            lastRoutePinId = pin.id
            lastRouteOriginLat = originLat
            lastRouteOriginLng = originLng
            lastRouteComputedAtMs = System.currentTimeMillis()

            val route = streetRoutingHelper.getStreetRoute(
                originLat = originLat,
                originLng = originLng,
                destLat = pin.lat,
                destLng = pin.lng,
                mode = "driving"
            )

            // The same guard as in selectPin drops the route if the selection changed while the
            // request ran.
            if (_uiState.value.selectedPin?.id == pin.id) {
                _uiState.update { it.copy(selectedPinRoute = route) }
            }
        }
    }
}
