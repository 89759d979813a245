/*
 * Keeps the passport screen's state in one PassportUiState flow. On creation it loads the summary,
 * map markers, badges, visits, wishlist and up to 100 businesses, and starts tracking device
 * location. Location fixes are copied into the state, and registerVisit reads them from there when
 * it builds the check-in request. A successful visit or wishlist toggle sets a toast and reloads
 * everything; the UI clears the toast through clearToast. Every change goes through
 * _uiState.update, which applies each change atomically, so concurrent coroutines do not overwrite
 * each other's fields.
 */
package cl.turismo.santabarbara.presentation.passport

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.data.remote.RegisterVisitRequestDto
import cl.turismo.santabarbara.domain.repository.AuthRepository
import cl.turismo.santabarbara.domain.repository.PassportRepository
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import cl.turismo.santabarbara.utils.LocationHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PassportViewModel @Inject constructor(
    private val passportRepository: PassportRepository,
    private val turismoRepository: TurismoRepository,
    private val authRepository: AuthRepository,
    @ApplicationContext private val appContext: Context,
    private val locationHelper: LocationHelper
) : ViewModel() {

    /**
     * Reads false until the auth flow emits. Upstream collection stops 5 seconds after the last
     * subscriber leaves, so brief gaps such as a configuration change keep it running.
     */
    val isUserLoggedIn: StateFlow<Boolean> = authRepository.isUserLoggedIn
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    private val _uiState = MutableStateFlow(PassportUiState())
    val uiState: StateFlow<PassportUiState> = _uiState.asStateFlow()

    /**
     * Until a non-null fix arrives, userLat and userLng keep whatever PassportUiState starts them
     * with, and a check-in made before then sends those values.
     */
    init {
        loadAllPassportData()
        observeLocation()
    }

    // The device location from LocationHelper is what the check-in sends; the first fix is asked
    // for once, later fixes arrive through the shared flow.
    private fun observeLocation() {
        viewModelScope.launch { locationHelper.getCurrentLocation() }
        viewModelScope.launch {
            locationHelper.userLocation.collect { location ->
                if (location != null) updateUserLocation(location.latitude, location.longitude)
            }
        }
    }

    fun setSelectedTab(tab: PassportTab) {
        _uiState.update { it.copy(selectedTab = tab) }
    }

    fun openCheckInModal(open: Boolean) {
        _uiState.update { it.copy(isCheckInModalOpen = open) }
    }

    fun updateUserLocation(lat: Double, lng: Double) {
        _uiState.update { it.copy(userLat = lat, userLng = lng) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    /**
     * The six requests run one after another in a single coroutine. Each success fills only its
     * own field. A failure leaves that field's previous value in place and sets no toast.
     * isLoading turns false only after all six have returned. Every call launches its own load, so
     * overlapping calls each set isLoading on their own.
     */
    fun loadAllPassportData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            passportRepository.getSummary().onSuccess { summary ->
                _uiState.update { it.copy(summary = summary) }
            }
            passportRepository.getMapMarkers().onSuccess { markers ->
                _uiState.update { it.copy(mapMarkers = markers) }
            }
            passportRepository.getBadges().onSuccess { badges ->
                _uiState.update { it.copy(badges = badges) }
            }
            passportRepository.getVisits().onSuccess { visits ->
                _uiState.update { it.copy(visits = visits) }
            }
            passportRepository.getWishlist().onSuccess { wishlist ->
                _uiState.update { it.copy(wishlist = wishlist) }
            }
            turismoRepository.exploreBusinesses(
                limit = 100
            ).onSuccess { businesses ->
                _uiState.update { it.copy(allBusinesses = businesses) }
            }

            _uiState.update { it.copy(isLoading = false) }
        }
    }

    fun registerVisit(
        businessId: String?,
        qrToken: String?,
        verificationType: String,
        rating: Int?,
        comment: String?,
        photoUrl: String? = null
    ) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // The coordinates are taken from the state as it is at this moment rather than
            // awaited, so they are the last fix received.
            val req = RegisterVisitRequestDto(
                businessId = businessId,
                qrToken = qrToken,
                verificationType = verificationType,
                latitude = _uiState.value.userLat,
                longitude = _uiState.value.userLng,
                rating = rating,
                comment = comment,
                photoUrl = photoUrl
            )
            // Success does not reset isLoading here; the reload sets it true again and clears it
            // when done. Failure clears it directly and leaves the check-in modal open.
            passportRepository.registerVisit(req).onSuccess { response ->
                _uiState.update { it.copy(
                    toastMessage = response.message ?: "¡Visita estampada con éxito en tu pasaporte!",
                    isCheckInModalOpen = false
                ) }
                loadAllPassportData()
            }.onFailure { error ->
                _uiState.update { it.copy(
                    isLoading = false,
                    toastMessage = error.message ?: "Error al registrar la visita"
                ) }
            }
        }
    }

    /**
     * isLoading is not touched around the toggle. On failure, error.message can be null, which is
     * the same value clearToast sets.
     */
    fun toggleWishlist(businessId: String) {
        viewModelScope.launch {
            passportRepository.toggleWishlist(businessId).onSuccess { response ->
                _uiState.update { it.copy(toastMessage = response.message) }
                loadAllPassportData()
            }.onFailure { error ->
                _uiState.update { it.copy(toastMessage = error.message) }
            }
        }
    }
}
