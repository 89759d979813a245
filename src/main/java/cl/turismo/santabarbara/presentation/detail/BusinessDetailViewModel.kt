package cl.turismo.santabarbara.presentation.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.repository.AuthRepository
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import cl.turismo.santabarbara.presentation.map.parseIsoTimestamp
import cl.turismo.santabarbara.utils.LocationHelper
import cl.turismo.santabarbara.utils.StreetRoutingHelper
import cl.turismo.santabarbara.utils.calculateVehicularDistanceMeters
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class BusinessDetailViewModel @Inject constructor(
    private val repository: TurismoRepository,
    private val authRepository: AuthRepository,
    private val locationHelper: LocationHelper,
    private val streetRoutingHelper: StreetRoutingHelper,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Building this ViewModel throws IllegalStateException if the "businessId" argument is missing
     * from the saved state.
     */
    private val businessId: String = checkNotNull(savedStateHandle["businessId"])

    private val _uiState = MutableStateFlow(DetailUiState())
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()

    // Estabilización de recalculo según movimiento: timestamp del último cálculo de ruta y
    // la posición donde se calculó, para decidir si amerita un recalculo nuevo.
    private var lastRouteComputedAtMs: Long = 0L
    private var lastRouteOriginLat: Double? = null
    private var lastRouteOriginLng: Double? = null

    // Job del cálculo de ruta vigente: para cancelarlo si llega una actualización de ubicación nueva
    private var routeJob: Job? = null

    init {
        loadDetail()
        loadReviews()
        loadEvents()
        checkFavoriteStatus()
        observeAuth()
        observeUserLocation()
    }

    /**
     * Observamos la ubicación GPS real (desde LocationHelper). Si el usuario se mueve lo
     * suficiente recalculamos la ruta; la corrida anterior se cancela antes de lanzar
     * la nueva (ver launchStreetRoute) para evitar mezclas de corridas paralelas.
     */
    private fun observeUserLocation() {
        viewModelScope.launch {
            locationHelper.userLocation.collect { location ->
                val business = _uiState.value.business
                // Location updates that arrive before the business has loaded are dropped. The
                // first route comes from calculateStreetDistance, which loadDetail starts.
                if (location == null || business == null) return@collect

                val previousLat = lastRouteOriginLat
                val previousLng = lastRouteOriginLng
                val movedMeters = if (previousLat != null && previousLng != null) {
                    calculateVehicularDistanceMeters(previousLat, previousLng, location.latitude, location.longitude)
                } else {
                    // When no route origin has been recorded yet, the maximum value passes the 30
                    // m test, so the first live fix always computes a route.
                    Double.MAX_VALUE
                }
                val now = System.currentTimeMillis()
                // lastRouteComputedAtMs starts at 0, so before any route is computed this
                // difference is the whole epoch time.
                val timeSinceLastComputedMs = now - lastRouteComputedAtMs

                // Criterios para recalcular: >=30m movido, o >=10m movido y han pasado al menos 15s, o aún no hay posición real.
                val shouldRecalculate = movedMeters >= 30.0 ||
                    (timeSinceLastComputedMs >= 15000L && movedMeters >= 10.0) ||
                    !_uiState.value.isUsingRealUserLocation

                // For example, moving 12 m 20 s after the last computation recalculates. Moving 12
                // m after 5 s does not. Moving 35 m always does.
                if (shouldRecalculate) {
                    launchStreetRoute(business, location.latitude, location.longitude, usingRealGps = true)
                }
            }
        }
    }

    /**
     * Observamos el estado de autenticación y lo reflejamos en el estado de la UI.
     */
    private fun observeAuth() {
        viewModelScope.launch {
            authRepository.isUserLoggedIn.collect { loggedIn ->
                _uiState.value = _uiState.value.copy(isUserLoggedIn = loggedIn)
            }
        }
    }

    private fun loadDetail() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, businessError = null)
            repository.getBusinessDetail(businessId)
                .onSuccess { business ->
                    _uiState.value = _uiState.value.copy(business = business, isLoading = false)
                    // A "view" hit is recorded once per successful detail load.
                    recordHit("view")
                    // Calculamos la ruta real de calles apenas tenemos el comercio.
                    calculateStreetDistance(business)
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        businessError = error.message ?: "No se pudo cargar el comercio"
                    )
                }
        }
    }

    /**
     * Obtiene la posición actual del usuario (con una posición fija de respaldo si no hay GPS)
     * y calcula la ruta por calles hasta el comercio.
     */
    private fun calculateStreetDistance(business: Business) {
        // Evita calcular para un comercio con coordenadas inválidas
        if (business.latitude == 0.0 || business.longitude == 0.0) return

        // Cancelo cualquier workflow anterior
        routeJob?.cancel()
        routeJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(routeLoading = true)

            val userLocation = locationHelper.getCurrentLocation()
            val hasRealLocation = userLocation != null
            // With no fix, a fixed fallback origin is used and isUsingRealUserLocation ends up
            // false. The next live location then forces a recalculation through the last
            // criterion.
            val startLat = userLocation?.latitude ?: -37.6688
            val startLng = userLocation?.longitude ?: -72.0210

            computeStreetRouteFrom(business, startLat, startLng, hasRealLocation)
        }
    }

    /**
     * Lanza el cálculo de ruta a partir de una posición de usuario ya conocida (la que llega por el
     * Flow de ubicación en vivo). Cancela cualquier corrida anterior para que la nueva, mucho más
     * reciente, siempre gane y no se mezcle con una vieja.
     */
    private fun launchStreetRoute(business: Business, lat: Double, lng: Double, usingRealGps: Boolean) {
        // A zero latitude or longitude is treated as missing coordinates, and no route is
        // requested.
        if (business.latitude == 0.0 || business.longitude == 0.0) return
        // Only the latest run is kept in routeJob. Both entry points cancel the previous run
        // before starting, so one route computation is active at a time.
        routeJob?.cancel()
        routeJob = viewModelScope.launch {
            // Unlike calculateStreetDistance, this path does not set routeLoading, so the current
            // route stays shown while it is recomputed.
            computeStreetRouteFrom(business, lat, lng, usingRealGps)
        }
    }

    private suspend fun computeStreetRouteFrom(
        business: Business,
        startLat: Double,
        startLng: Double,
        hasRealLocation: Boolean
    ) {
        // Origin and time are recorded before the route request, so movement checks from incoming
        // updates measure against this origin while the request runs.
        lastRouteOriginLat = startLat
        lastRouteOriginLng = startLng
        lastRouteComputedAtMs = System.currentTimeMillis()

        val route = streetRoutingHelper.getStreetRoute(
            originLat = startLat,
            originLng = startLng,
            destLat = business.latitude,
            destLng = business.longitude,
            mode = "driving"
        )
        _uiState.value = _uiState.value.copy(
            route = route,
            routeLoading = false,
            isUsingRealUserLocation = hasRealLocation
        )
    }

    fun loadReviews() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(reviewsLoading = true)
            repository.getBusinessReviews(businessId)
                .onSuccess { reviews ->
                    _uiState.value = _uiState.value.copy(reviews = reviews, reviewsLoading = false)
                }
                .onFailure {
                    // On failure, the previously loaded reviews are kept.
                    _uiState.value = _uiState.value.copy(reviewsLoading = false)
                }
        }
    }

    /**
     * Carga los eventos (publicaciones con type == "evento" o con fecha de inicio) asociados a este
     * comercio, filtrando por su id, y los clasifica en próximos/en curso vs pasados según sus
     * fechas de inicio y fin.
     */
    fun loadEvents() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(eventsLoading = true)
            repository.getPublicPosts(null, businessId)
                .onSuccess { posts ->
                    val now = System.currentTimeMillis()
                    // A post counts as an event if its type is "evento" in any case, or if it has
                    // a non-blank start date.
                    val events = posts.filter { it.type.equals("evento", ignoreCase = true) || !it.startDate.isNullOrBlank() }
                    val upcoming = events.filter {
                        val start = parseIsoTimestamp(it.startDate)
                        val end = parseIsoTimestamp(it.endDate)
                        // Con inicio conocido: vigente si aún no empieza o si su fin no ha pasado.
                        // Sin inicio: vigente solo si tiene fin y este no ha pasado.
                        if (start != null) {
                            // For example, an event that started yesterday and ends tomorrow is
                            // upcoming. One that started yesterday with no end date is past.
                            start > now || (end != null && end >= now)
                        } else {
                            end != null && end >= now
                        }
                    }.sortedBy { parseIsoTimestamp(it.startDate) ?: Long.MAX_VALUE }
                    // Past is every event not placed in upcoming, so each event lands in exactly
                    // one list. Undated past events sort last through the 0L default.
                    val past = events.filter { !upcoming.contains(it) }
                        .sortedByDescending { parseIsoTimestamp(it.startDate) ?: 0L }
                    //Guardo las listas en UI
                    _uiState.value = _uiState.value.copy(
                        upcomingEvents = upcoming,
                        pastEvents = past,
                        eventsLoading = false
                    )
                }
                .onFailure {
                    // Si falla la carga solo se apaga el indicador de carga de eventos.
                    _uiState.value = _uiState.value.copy(eventsLoading = false)
                }
        }
    }

    fun submitReview(rating: Int, comment: String) {
        viewModelScope.launch {
            // Earlier messages are cleared so a new result never shows next to an old one.
            _uiState.value = _uiState.value.copy(isSubmittingReview = true, reviewMessage = null, reviewError = null)
            repository.createReview(businessId, rating, comment)
                .onSuccess { message ->
                    _uiState.value = _uiState.value.copy(isSubmittingReview = false, reviewMessage = message)
                    // Recargamos la lista para que la nueva opinión aparezca de inmediato.
                    loadReviews()
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isSubmittingReview = false,
                        reviewError = error.message ?: "No se pudo enviar la opinión"
                    )
                }
        }
    }

    /** Limpia los mensajes de resultado tras enviar (para no mostrarlos eternamente). */
    fun clearReviewMessages() {
        _uiState.value = _uiState.value.copy(reviewMessage = null, reviewError = null)
    }

    private fun checkFavoriteStatus() {
        viewModelScope.launch {
            val isFav = repository.isFavorite(businessId)
            _uiState.value = _uiState.value.copy(isFavorite = isFav)
        }
    }

    fun toggleFavorite() {
        // This does nothing until the business detail has loaded.
        val business = _uiState.value.business ?: return
        viewModelScope.launch {
            repository.toggleFavorite(business)
            // The flag is flipped locally instead of being reread from the repository.
            _uiState.value = _uiState.value.copy(isFavorite = !_uiState.value.isFavorite)
        }
    }

    fun recordHit(type: String) {
        viewModelScope.launch {
            repository.recordMetricHit(businessId, type)
        }
    }
}
