/*
 * Loads one public post, identified by the "eventId" saved-state entry, and tracks the user's
 * position, exposing both through a single StateFlow of EventDetailUiState. The init block starts
 * location tracking and then loads the post. Every write goes through update, so location and load
 * results don't overwrite each other's fields. Location comes from two sources, an ongoing stream
 * and a one-shot current fix, and whichever arrives last sets the coordinates. loadEventDetail is
 * public, so it can be called again to retry.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import cl.turismo.santabarbara.utils.LocationHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class EventDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: TurismoRepository,
    private val locationHelper: LocationHelper
) : ViewModel() {

    /**
     * A missing key becomes an empty string, which loadEventDetail rejects without calling the
     * repository.
     */
    private val eventId: String = savedStateHandle["eventId"] ?: ""

    private val _uiState = MutableStateFlow(EventDetailUiState())
    val uiState: StateFlow<EventDetailUiState> = _uiState.asStateFlow()

    init {
        observeUserLocation()
        loadEventDetail()
    }

    private fun observeUserLocation() {
        viewModelScope.launch {
            locationHelper.userLocation.collect { location ->
                location?.let {
                    // Null locations are skipped, so the default coordinates and hasGps = false
                    // stay until a real fix arrives.
                    _uiState.update { state ->
                        state.copy(
                            userLat = it.latitude,
                            userLng = it.longitude,
                            hasGps = true
                        )
                    }
                }
            }
        }

        // This needs its own coroutine because collect above suspends while the stream stays
        // active, and the one-shot fetch would never run after it.
        viewModelScope.launch {
            val lastLoc = locationHelper.getCurrentLocation()
            lastLoc?.let {
                _uiState.update { state ->
                    state.copy(
                        userLat = it.latitude,
                        userLng = it.longitude,
                        hasGps = true
                    )
                }
            }
        }
    }

    fun loadEventDetail() {
        // isBlank also rejects ids that are only whitespace.
        if (eventId.isBlank()) {
            _uiState.update { it.copy(isLoading = false, errorMessage = "Identificador de evento inválido.") }
            return
        }

        viewModelScope.launch {
            // Clearing the error lets a retry hide the last message, and any event already loaded
            // stays shown.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            repository.getPublicPostDetail(eventId)
                .onSuccess { post ->
                    _uiState.update { it.copy(isLoading = false, event = post, errorMessage = null) }
                }
                .onFailure { err ->
                    _uiState.update {
                        // Used when the exception carries no message.
                        it.copy(isLoading = false, errorMessage = err.message ?: "No se pudo cargar la información del evento.")
                    }
                }
        }
    }
}
