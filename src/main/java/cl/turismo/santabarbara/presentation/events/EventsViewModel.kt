/*
 * Holds the list of public posts, optionally filtered by a selected type, in a single StateFlow.
 * The list loads once on creation and again each time a type is chosen. Each new load cancels the
 * one before it.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EventsViewModel @Inject constructor(
    private val repository: TurismoRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(EventsUiState())
    val uiState: StateFlow<EventsUiState> = _uiState.asStateFlow()

    // The load in flight; a newer load cancels it, so an older answer never replaces a newer one.
    private var loadJob: Job? = null

    init {
        loadPosts()
    }

    fun onTypeSelected(type: String?) {
        // The type must be stored before loadPosts runs, because the request reads selectedType
        // from state; null is passed through unchanged.
        _uiState.value = _uiState.value.copy(selectedType = type)
        loadPosts()
    }

    fun loadPosts() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The previous posts stay visible while the new request runs, and only the error is
            // cleared.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // On failure, err.message may be null, so a failed load can end with isLoading false
            // and no error text.
            repository.getPublicPosts(_uiState.value.selectedType)
                // A load cancelled by a newer one ends here.
                .also { ensureActive() }
                .onSuccess { list ->
                    _uiState.value = _uiState.value.copy(isLoading = false, posts = list)
                }
                .onFailure { err ->
                    _uiState.value = _uiState.value.copy(isLoading = false, error = err.message)
                }
        }
    }
}
