/*
 * Fetches the emergency service list from the remote API and exposes it to the UI as a read-only
 * flow. Loading starts once on creation and can be repeated by calling loadEmergencies, and each
 * call launches its own coroutine in the view model scope.
 */
package cl.turismo.santabarbara.presentation.sos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.data.remote.EmergencyServiceDto
import cl.turismo.santabarbara.data.remote.TurismoApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SosViewModel @Inject constructor(
    private val apiService: TurismoApiService
) : ViewModel() {

    /**
     * Stays null until a successful response with a body arrives; later failures leave the last
     * list in place.
     */
    private val _remoteEmergencies = MutableStateFlow<List<EmergencyServiceDto>?>(null)
    val remoteEmergencies: StateFlow<List<EmergencyServiceDto>?> = _remoteEmergencies.asStateFlow()

    init {
        loadEmergencies()
    }

    fun loadEmergencies() {
        viewModelScope.launch {
            try {
                val response = apiService.getEmergencies()
                if (response.isSuccessful && response.body() != null) {
                    _remoteEmergencies.value = response.body()
                }
            } catch (e: Exception) {
                // Errors are ignored; remoteEmergencies keeps its current value
            }
        }
    }
}
