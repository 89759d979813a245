package cl.turismo.santabarbara.presentation.events

import cl.turismo.santabarbara.domain.model.Post

/**
 * isLoading starts true because the ViewModel begins fetching in init, before the first render.
 */
data class EventDetailUiState(
    val isLoading: Boolean = true,
    val event: Post? = null,
    val errorMessage: String? = null,

    // Ubicación del usuario (valores por defecto mientras no haya GPS)
    val userLat: Double = -37.6688,
    val userLng: Double = -72.0210,
    val hasGps: Boolean = false
)
