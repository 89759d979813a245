/*
 * Holds the directory screen's state in one StateFlow and rebuilds the visible business list from
 * server results, search text, category, city, radius, the featured/verified filter and the user's
 * position. Server loads go through loadBusinesses, which cancels any earlier load, fetches from
 * the repository, then filters and sorts locally with applyFilterAndSort and starts a background
 * request for street distances. Those street distances are cached per origin key (latitude and
 * longitude rounded to four decimals), and applyFilterAndSort uses them only when its own origin
 * rounds to the same key; otherwise it computes an estimate locally. Location, auth and favorites
 * flows are collected from init and write into the same state, while user actions first refilter
 * the cached pool and then refresh from the server.
 */
package cl.turismo.santabarbara.presentation.directory

import android.content.Context
import android.location.Location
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
import java.text.Normalizer
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Dependencies are supplied by Hilt; every public action writes into _uiState and most end by
 * calling loadBusinesses.
 */
@HiltViewModel
class DirectoryViewModel @Inject constructor(
    private val repository: TurismoRepository,
    private val locationHelper: LocationHelper,
    private val authRepository: AuthRepository,
    private val streetRoutingHelper: StreetRoutingHelper
) : ViewModel() {

    /**
     * Every write goes through update, so the coroutines that run concurrently here each change
     * only their own fields instead of overwriting one another's.
     */
    private val _uiState = MutableStateFlow(DirectoryUiState())
    val uiState: StateFlow<DirectoryUiState> = _uiState.asStateFlow()

    /**
     * Debounce job for onSearchChanged; each keystroke cancels the previous pending load.
     */
    private var searchJob: Job? = null
    // The load in flight; a newer load cancels it, so an older answer never replaces a newer one.
    private var loadJob: Job? = null

    // Distancias reales por calle cacheadas para el origen indicado en realRoadOriginKey
    private var realRoadDistances = mapOf<String, Double>()
    /**
     * Key in the "%.4f,%.4f" form for the origin that realRoadDistances belongs to; null means no
     * cached distance applies.
     */
    private var realRoadOriginKey: String? = null
    /**
     * Origin of the last street-distance request; observeLocation measures each new fix against it
     * to decide whether to request again.
     */
    private var lastOsrmOriginLat: Double? = null
    private var lastOsrmOriginLng: Double? = null
    // ── Job que recalcula en background las distancias por carretera
    private var enrichRoutesJob: Job? = null

    /**
     * checkGpsStatus runs synchronously, so the flags are set before any collector starts.
     * observeAuth may call onCitySelected, and that load would cancel the one started here.
     */
    init {
        checkGpsStatus()
        observeFavorites()
        observeAuth()
        observeLocation() // reacciona cuando el GPS emite ubicación después del permiso
        loadCategories()
        loadBusinesses()
    }

    /**
     * Observa el StateFlow de ubicación del LocationHelper.
     * Cuando el usuario concede el permiso GPS y la ubicación llega, actualizamos el uiState
     * y recalculamos el sort por distancia.
     */
    private fun observeLocation() {
        viewModelScope.launch {
            locationHelper.userLocation.collect { latestLocation ->
                if (latestLocation != null) {
                    // The first fix (no previous origin) always refreshes. A fix 12 m from the
                    // last origin keeps the cache, and one 45 m away clears it and requests new
                    // routes.
                    val shouldRefreshRealDistances = (lastOsrmOriginLat == null || lastOsrmOriginLng == null) ||
                            calculateVehicularDistanceMeters(lastOsrmOriginLat!!, lastOsrmOriginLng!!, latestLocation.latitude, latestLocation.longitude) >= 30.0
                    if (shouldRefreshRealDistances) {
                        // Clearing the cache makes applyFilterAndSort fall back to local estimates
                        // until the new routes arrive.
                        realRoadDistances = emptyMap()
                        realRoadOriginKey = null
                    } else {
                        // Under 30 m the cached road distances still hold for the new position.
                        realRoadOriginKey = String.format(Locale.US, "%.4f,%.4f", latestLocation.latitude, latestLocation.longitude)
                    }
                    // The pool is allBusinesses, or the visible list when no pool has been stored
                    // yet.
                    _uiState.update { state ->
                        val updatedPool = state.allBusinesses.ifEmpty { state.displayBusinesses }
                        val updatedList = applyFilterAndSort(
                            updatedPool, state.searchTerm, state.filterType, state.selectedCity,
                            state.selectedRadiusKm, latestLocation
                        )
                        state.copy(
                            userLocation = latestLocation,
                            displayBusinesses = updatedList,
                            isGpsEnabled = true,
                            hasLocationPermission = true
                        )
                    }

                    // ── Distancias locales ya aplicadas arriba; pedir distancias por calle si el origen cambió
                    val currentList = _uiState.value.displayBusinesses
                    // Routes are requested only for the visible list, and only when the origin
                    // moved far enough; an empty list sends no request.
                    if (shouldRefreshRealDistances && currentList.isNotEmpty()) {
                        enrichRealStreetDistances(latestLocation.latitude, latestLocation.longitude, currentList)
                    }
                }
            }
        }
    }

    /**
     * Records this origin for observeLocation's 30 m check and drops cached distances that belong
     * to another origin. It then requests street distances for the targets and merges them into
     * the cache and the state.
     */
    private fun enrichRealStreetDistances(originLat: Double, originLng: Double, targets: List<Business>) {
        lastOsrmOriginLat = originLat
        lastOsrmOriginLng = originLng
        val originKey = String.format(Locale.US, "%.4f,%.4f", originLat, originLng)
        if (realRoadOriginKey != originKey) {
            realRoadDistances = emptyMap()
            realRoadOriginKey = originKey
        }
        // A coordinate of exactly 0.0 is treated as missing, and repeated ids collapse to one
        // destination.
        val validTargets = targets
            .filter { it.latitude != 0.0 && it.longitude != 0.0 }
            .distinctBy { it.id }
            .map { Triple(it.id, it.latitude, it.longitude) }
        // With no valid targets, any request already running is left alone and no new one starts.
        if (validTargets.isEmpty()) return

        // ── Cancelar job anterior
        enrichRoutesJob?.cancel()

        // Only one routing request lives at a time; the cancel above stops the older one.
        enrichRoutesJob = viewModelScope.launch {
            val routes = streetRoutingHelper.getBatchStreetRoutes(
                originLat = originLat,
                originLng = originLng,
                destinations = validTargets,
                mode = "driving"
            )
            // An empty answer changes neither the cache nor the state.
            if (routes.isEmpty()) return@launch

            // ── Descartar resultado si el origen ya cambió (GPS actualizó mientras OSRM trabajaba)
            if (realRoadOriginKey != originKey) return@launch
            // Merging keeps earlier distances for ids that are missing from this answer.
            val mutableDistances = realRoadDistances.toMutableMap()
            routes.forEach { (businessId, route) ->
                mutableDistances[businessId] = route.distanceMeters
            }
            realRoadDistances = mutableDistances

            // allBusinesses gets the new meters directly. The visible list picks them up through
            // applyFilterAndSort, which happens only when currentState.userLocation rounds to the
            // same key, or when both are null and share the fallback coordinates.
            _uiState.update { currentState ->
                // Actualizar allBusinesses con distancias calibradas
                val updatedAll = currentState.allBusinesses.map { business ->
                    mutableDistances[business.id]?.let { meters ->
                        business.copy(distanceMeters = meters)
                    } ?: business
                }
                // Re-aplicar filtro+sort sobre la lista visible; applyFilterAndSort toma las distancias cacheadas
                val updatedDisplay = applyFilterAndSort(
                    list = currentState.displayBusinesses,
                    query = currentState.searchTerm,
                    filter = currentState.filterType,
                    city = currentState.selectedCity,
                    radiusKm = currentState.selectedRadiusKm,
                    userLoc = currentState.userLocation
                )
                currentState.copy(
                    allBusinesses = updatedAll,
                    displayBusinesses = updatedDisplay
                )
            }
        }
    }

    /**
     * Only top-level categories (parentId == null) are kept. On failure the previous categories
     * stay and just the loading flag is cleared.
     */
    fun loadCategories() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingCategories = true) }
            repository.getCategories().onSuccess { cats ->
                val tops = cats.filter { it.parentId == null }
                _uiState.update {
                    it.copy(isLoadingCategories = false, categories = tops)
                }
            }.onFailure {
                _uiState.update { it.copy(isLoadingCategories = false) }
            }
        }
    }

    /**
     * Tracks login state. A user's preferredCity is applied only when no city is selected yet, and
     * applying it starts a server load through onCitySelected.
     */
    private fun observeAuth() {
        viewModelScope.launch {
            authRepository.currentUser.collect { user ->
                _uiState.update { it.copy(isLoggedIn = user != null) }
                user?.preferredCity?.let { city ->
                    if (_uiState.value.selectedCity == null) onCitySelected(city)
                }
            }
        }
    }

    /** Detección inmediata de GPS + permiso (sin esperar la señal). */
    fun checkGpsStatus() {
        val isEnabled   = locationHelper.isGpsEnabled()
        val hasPermit   = locationHelper.hasLocationPermission()
        _uiState.update { it.copy(isGpsEnabled = isEnabled, hasLocationPermission = hasPermit) }
    }

    /**
     * Stores favorites as an id set so the screen can test membership per business; it is
     * refreshed whenever the repository flow emits.
     */
    private fun observeFavorites() {
        viewModelScope.launch {
            repository.getFavoriteBusinesses().collect { favs ->
                val idSet = favs.map { it.id }.toSet()
                _uiState.update { it.copy(favoriteBusinessIds = idSet) }
            }
        }
    }

    /**
     * isRefresh picks which flag shows progress: isRefreshing for a pull-to-refresh, isLoading
     * otherwise. Any earlier load is cancelled first.
     */
    fun loadBusinesses(isRefresh: Boolean = false) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update {
                it.copy(isLoading = !isRefresh, isRefreshing = isRefresh, error = null)
            }

            val isGps  = locationHelper.isGpsEnabled()
            val hasPer = locationHelper.hasLocationPermission()
            // A location is requested only when GPS is on and permission is granted; otherwise the
            // fallback coordinates below are sent.
            val loc    = if (isGps && hasPer) locationHelper.getCurrentLocation() else null

            _uiState.update {
                it.copy(userLocation = loc, isGpsEnabled = isGps, hasLocationPermission = hasPer)
            }

            // ── Filtros activos leídos del estado actual
            val currentState = _uiState.value
            val activeCatSlug = currentState.selectedCategorySlug.takeIf { it.isNotBlank() }
            val activeQuery   = currentState.searchTerm.takeIf { it.isNotBlank() }
            val activeCity    = currentState.selectedCity?.takeIf { it.isNotBlank() }
            // The radius goes to the server only when there is neither a query nor a city. For
            // example, query "cafe" with a 10 km radius is sent with radiusKm null.
            val effectiveRadiusKm = if (activeQuery != null || activeCity != null) null else currentState.selectedRadiusKm

            val result = repository.exploreBusinesses(
                searchTerm       = activeQuery,
                categorySlug     = activeCatSlug,
                city             = activeCity,
                lat              = loc?.latitude  ?: -37.6688,
                lng              = loc?.longitude ?: -72.021,
                radiusKm         = effectiveRadiusKm
            )
            // A load cancelled by a newer one ends here (the repository returns its cancellation
            // as a failure).
            ensureActive()

            result.onSuccess { fetched ->
                // ── Usar ubicación FRESCA del StateFlow (no el snapshot de inicio de
                //    función) para evitar recalcular con la posición antigua ──────────
                val freshLoc = locationHelper.userLocation.value ?: loc

                // Search term and filter type are read live, so typing during the request is
                // honoured, while city and radius come from the snapshot taken before the request.
                val displayList = applyFilterAndSort(
                    list      = fetched,
                    query     = _uiState.value.searchTerm,
                    filter    = _uiState.value.filterType,
                    city      = activeCity,
                    radiusKm  = currentState.selectedRadiusKm,
                    userLoc   = freshLoc
                )

                // ── Una sola escritura con todos los campos calculados juntos ─
                _uiState.update { s ->
                    s.copy(
                        isLoading         = false,
                        isRefreshing      = false,
                        allBusinesses     = if (activeQuery != null || activeCatSlug != null || activeCity != null)
                                                // Búsqueda / filtro activo → conservamos el pool completo;
                                                // solo reemplazamos si allBusinesses estaba vacío
                                                s.allBusinesses.ifEmpty { fetched }
                                            else
                                                // Sin filtro → el resultado pasa a ser el pool
                                                fetched,
                        displayBusinesses = displayList,
                        userLocation      = freshLoc
                    )
                }
                // Street distances are requested for the list just shown, using the same fallback
                // coordinates when there is no location.
                enrichRealStreetDistances(freshLoc?.latitude ?: -37.6688, freshLoc?.longitude ?: -72.021, displayList)
            }.onFailure { error ->
                Log.e("DirectoryViewModel", "Error fetching businesses", error)
                // On failure the current lists are kept and only the error text is set, with a
                // fixed message when the exception has none.
                _uiState.update {
                    it.copy(
                        isLoading     = false,
                        isRefreshing  = false,
                        error         = error.message ?: "No se pudieron cargar los comercios"
                    )
                }
            }
        }
    }

    /**
     * Two steps: an immediate local refilter of the pool with the current radius and location,
     * then a server load 350 ms after the last keystroke.
     */
    fun onSearchChanged(newTerm: String) {
        _uiState.update { it.copy(searchTerm = newTerm) }
        // 1. Actualizar UI INMEDIATAMENTE usando el cache local (sin esperar red)
        val immediateResults = applyFilterAndSort(_uiState.value.allBusinesses, newTerm, _uiState.value.filterType, _uiState.value.selectedCity)
        _uiState.update { it.copy(displayBusinesses = immediateResults) }
        // 2. Debounce para la consulta al servidor
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // A keystroke within 350 ms cancels this delay, so only the final term reaches
            // loadBusinesses.
            delay(350)
            loadBusinesses(isRefresh = false)
        }
    }

    /**
     * Choosing the current city again does nothing, and null equals null here too. A new city
     * clears the radius, because radius and city filtering exclude each other.
     */
    fun onCitySelected(city: String?) {
        if (_uiState.value.selectedCity == city) return
        _uiState.update { it.copy(selectedCity = city, selectedRadiusKm = null) }
        
        // Filtrado instantáneo por ciudad
        val results = applyFilterAndSort(_uiState.value.allBusinesses, _uiState.value.searchTerm, _uiState.value.filterType, city)
        _uiState.update { it.copy(displayBusinesses = results) }
        
        // Refrescar desde el servidor
        loadBusinesses(isRefresh = false)
    }

    /**
     * Both inputs are trimmed, and null becomes an empty string. A non-blank query clears city and
     * radius; a blank one keeps them.
     */
    fun applyInitialParams(categorySlug: String?, query: String?) {
        val slug = categorySlug?.trim().orEmpty()
        val q = query?.trim().orEmpty()
        _uiState.update {
            it.copy(
                searchTerm           = q,
                selectedCategorySlug = slug,
                // No forzar ciudad cuando hay query de búsqueda
                selectedCity         = if (q.isNotBlank()) null else it.selectedCity,
                // Limpiar radio cuando hay búsqueda activa
                selectedRadiusKm     = if (q.isNotBlank()) null else it.selectedRadiusKm
            )
        }
        // A local refilter happens only when a pool exists; the server load below runs either way.
        // applyFilterAndSort reads the new category slug from state.
        if (_uiState.value.allBusinesses.isNotEmpty()) {
            val results = applyFilterAndSort(
                _uiState.value.allBusinesses, q, _uiState.value.filterType,
                _uiState.value.selectedCity, _uiState.value.selectedRadiusKm
            )
            _uiState.update { it.copy(displayBusinesses = results) }
        }

        // Siempre lanzar la búsqueda en red
        loadBusinesses(isRefresh = false)
    }

    /**
     * Setting the slug that is already active returns without loading. A new slug also clears the
     * search term.
     */
    fun setCategory(categorySlug: String) {
        val normalized = categorySlug.trim()
        if (_uiState.value.selectedCategorySlug == normalized) return
        _uiState.update { it.copy(selectedCategorySlug = normalized, searchTerm = "") }
        loadBusinesses(isRefresh = false)
    }

    /**
     * Works as a toggle: tapping the active slug clears it, and any tap triggers a load.
     */
    fun onCategorySelected(categorySlug: String) {
        val newSlug = if (_uiState.value.selectedCategorySlug == categorySlug) "" else categorySlug
        _uiState.update { it.copy(selectedCategorySlug = newSlug) }
        loadBusinesses(isRefresh = false)
    }

    /**
     * Featured/verified filtering is local only, so no server request is made.
     */
    fun onFilterTypeChanged(filter: DirectoryFilterType) {
        _uiState.update { it.copy(filterType = filter) }
        val results = applyFilterAndSort(_uiState.value.allBusinesses, _uiState.value.searchTerm, filter, _uiState.value.selectedCity)
        _uiState.update { it.copy(displayBusinesses = results) }
    }

    /**
     * A non-null radius without GPS or permission is parked in pendingRadiusSelection and a dialog
     * opens, with no load. A null radius (no limit) is always applied.
     */
    fun onRadiusKmSelected(radiusKm: Int?) {
        val isGps  = locationHelper.isGpsEnabled()
        val hasPer = locationHelper.hasLocationPermission()
        if (radiusKm != null && (!isGps || !hasPer)) {
            // 1. Abrir diálogo GPS
            _uiState.update {
                it.copy(
                    isGpsEnabled = isGps,
                    hasLocationPermission = hasPer,
                    showGpsPromptDialog = true,
                    pendingRadiusSelection = radiusKm
                )
            }
            return
        }
        // 2. Aplicar radio y refrescar búsqueda
        _uiState.update {
            it.copy(
                selectedRadiusKm = radiusKm,
                showGpsPromptDialog = false,
                pendingRadiusSelection = null
            )
        }
        loadBusinesses(isRefresh = false)
    }

    /**
     * Closing the dialog discards the pending radius.
     */
    fun dismissGpsDialog() {
        _uiState.update { it.copy(showGpsPromptDialog = false, pendingRadiusSelection = null) }
    }

    /**
     * The pending radius is kept here so retryGpsAndLoad can apply it after the user returns from
     * settings.
     */
    fun openGpsSettings(context: Context) {
        locationHelper.openLocationSettings(context)
        _uiState.update { it.copy(showGpsPromptDialog = false) }
    }

    /** Reintentar tras vuelta del usuario a la app (p.ej. desde Settings). */
    fun retryGpsAndLoad() {
        val isGps  = locationHelper.isGpsEnabled()
        val hasPer = locationHelper.hasLocationPermission()
        val pending = _uiState.value.pendingRadiusSelection
        _uiState.update {
            it.copy(
                isGpsEnabled = isGps,
                hasLocationPermission = hasPer,
                showGpsPromptDialog = false,
                pendingRadiusSelection = null,
                selectedRadiusKm = if (isGps && hasPer) (pending ?: it.selectedRadiusKm) else null
            )
        }
        loadBusinesses(isRefresh = true)
    }

    /**
     * The change reaches the screen through the favorites flow collected in observeFavorites.
     */
    fun toggleFavorite(business: Business) {
        viewModelScope.launch { repository.toggleFavorite(business) }
    }

    /**
     * Resets every filter to its default and reloads from the server.
     */
    fun clearFilters() {
        _uiState.update {
            it.copy(
                searchTerm = "",
                selectedCategorySlug = "",
                filterType = DirectoryFilterType.ALL,
                selectedRadiusKm = null,
                selectedCity = null
            )
        }
        loadBusinesses(isRefresh = false)
    }

    /**
     * Recomputes distances, then applies category, city, query, featured/verified and radius
     * filters in that order and sorts. The radiusKm and userLoc defaults read the state when the
     * call is made. The category slug always comes from state, not from a parameter.
     */
    private fun applyFilterAndSort(
        list: List<Business>,
        query: String,
        filter: DirectoryFilterType,
        city: String?,
        radiusKm: Int? = _uiState.value.selectedRadiusKm,
        userLoc: Location? = _uiState.value.userLocation
    ): List<Business> {
        val effectiveLat = userLoc?.latitude  ?: -37.6688
        val effectiveLng = userLoc?.longitude ?: -72.021
        val currentOriginKey = String.format(Locale.US, "%.4f,%.4f", effectiveLat, effectiveLng)
        // Cached street distances are used only when this call's origin rounds to the cached key.
        val originDistances = if (realRoadOriginKey == currentOriginKey) realRoadDistances else emptyMap()

        var filtered = list.map { business ->
            // 1. Prioridad: Distancia real de carretera (si está cacheada localmente)
            val realMeters = originDistances[business.id]
            // A cached street distance takes priority over the local estimate.
            if (realMeters != null) {
                business.copy(distanceMeters = realMeters)
            } else {
                // 2. Distancia vehicular estimada localmente (calculateVehicularDistanceMeters)
                // solo si no hay una ruta en caché
                if (business.latitude != 0.0 && business.longitude != 0.0) {
                    // The estimate is measured from the user's position, or from the fallback
                    // coordinates when there is none.
                    val vDist = calculateVehicularDistanceMeters(
                        effectiveLat,
                        effectiveLng,
                        business.latitude,
                        business.longitude
                    )
                    business.copy(distanceMeters = vDist)
                } else {
                    // A business with 0.0 coordinates keeps whatever distanceMeters it already
                    // had.
                    business
                }
            }
        }

        val activeSlug = _uiState.value.selectedCategorySlug
        // A business matches when any of its categories matches by normalized slug or name, or
        // through the slug groups below.
        if (activeSlug.isNotBlank()) {
            val nSlug = normalize(activeSlug)
            filtered = filtered.filter { biz ->
                biz.categories.any { cat ->
                    val nCatSlug = normalize(cat.slug)
                    val nCatName = normalize(cat.name)

                    when {
                        nCatSlug == nSlug -> true
                        nCatName == nSlug -> true
                        // Branches are tried in order, so "artesania" is caught by this group and
                        // never reaches the "comercio" branch. Slug "miel" matches a category
                        // whose slug is "apicola" or whose name contains "miel".
                        nSlug in listOf("miel", "apicola", "servicios", "artesania") ->
                            nCatSlug in listOf("servicios", "apicola", "miel") ||
                            nCatName.contains("miel") || nCatName.contains("apicol")
                        nSlug in listOf("turismo", "panoramas", "aventura", "turismo_aventura") ->
                            nCatSlug in listOf("turismo_aventura", "rafting", "trekking") ||
                            nCatName.contains("aventura") || nCatName.contains("turismo")
                        nSlug == "alojamiento" ->
                            nCatSlug in listOf("alojamiento", "camping") ||
                            nCatName.contains("cabana") || nCatName.contains("alojami")
                        nSlug == "gastronomia" ->
                            nCatSlug in listOf("gastronomia", "cafeteria") ||
                            nCatName.contains("gastro") || nCatName.contains("restauran")
                        nSlug == "comercio" ->
                            nCatSlug in listOf("comercio", "supermercados", "artesania") ||
                            nCatName.contains("comercio") || nCatName.contains("tienda")
                        else -> false
                    }
                }
            }
        }

        // The city matches as a substring of commune, address or name after normalization, so
        // "santa barbara" matches "Santa Bárbara".
        if (!city.isNullOrBlank()) {
            val nCity = normalize(city)
            filtered = filtered.filter { biz ->
                normalize(biz.communeName).contains(nCity) ||
                normalize(biz.address).contains(nCity) ||
                normalize(biz.name).contains(nCity)
            }
        }

        // ── Filtrado local de búsqueda (offline / instantáneo) ───────────────
        // Usado cuando el usuario escribe antes de que el servidor responda.
        // Tokeniza la query en palabras y exige que TODAS estén en el texto del
        // comercio (nombre, slug, descripción, categorías, ciudad, dirección).
        if (query.isNotBlank()) {
            // "Café  Río" becomes ["cafe", "rio"], and a business is kept only when both tokens
            // appear somewhere in its text.
            val tokens = normalize(query).split("\\s+".toRegex()).filter { it.isNotBlank() }
            if (tokens.isNotEmpty()) {
                filtered = filtered.filter { biz ->
                    val haystack = buildString {
                        append(normalize(biz.name)).append(" ")
                        append(normalize(biz.slug)).append(" ")
                        append(normalize(biz.description)).append(" ")
                        append(normalize(biz.address)).append(" ")
                        append(normalize(biz.communeName)).append(" ")
                        biz.categories.forEach { cat ->
                            append(normalize(cat.name)).append(" ")
                            append(normalize(cat.slug)).append(" ")
                        }
                    }
                    tokens.all { token -> haystack.contains(token) }
                }
            }
        }

        filtered = when (filter) {
            DirectoryFilterType.ALL      -> filtered
            DirectoryFilterType.FEATURED -> filtered.filter { it.isFeatured }
            DirectoryFilterType.VERIFIED -> filtered.filter { it.isVerified }
        }

        // Filtrado local por radio solo cuando no hay ciudad ni búsqueda activas
        if (radiusKm != null && userLoc != null && city.isNullOrBlank() && query.isBlank()) {
            val maxMeters = radiusKm * 1000.0
            filtered = filtered.filter { biz ->
                biz.distanceMeters != null && biz.distanceMeters <= maxMeters
            }
        }

        // Ordenar por distancia solo si hay radio y no hay restricción por ciudad o búsqueda;
        // en otro caso, destacados y verificados primero.
        val isRestrictedSearch = !city.isNullOrBlank() || query.isNotBlank()
        
        // With a radius and no city or query, the nearest come first. Otherwise featured, then
        // verified, then distance. A missing distance sorts last via Double.MAX_VALUE.
        return if (radiusKm != null && !isRestrictedSearch) {
            filtered.sortedWith(
                compareBy<Business> { it.distanceMeters ?: Double.MAX_VALUE }
                    .thenByDescending { it.isFeatured }
                    .thenByDescending { it.isVerified }
            )
        } else {
            filtered.sortedWith(
                compareByDescending<Business> { it.isFeatured }
                    .thenByDescending { it.isVerified }
                    .thenBy { it.distanceMeters ?: Double.MAX_VALUE }
            )
        }
    }

    /**
     * NFD splits accented letters into a base letter plus a combining mark, and the marks are
     * stripped, so "Cabaña" becomes "cabana". The result is lowercased and trimmed, and null gives
     * an empty string.
     */
    private fun normalize(str: String?): String {
        if (str == null) return ""
        val nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD)
        return nfdNormalizedString.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .replace("ñ", "n")
            .replace("Ñ", "n")
            .lowercase()
            .trim()
    }
}
