/*
 * Screen state for the post list, with loading, type filter and error.
 */
package cl.turismo.santabarbara.presentation.events

import cl.turismo.santabarbara.domain.model.Post

data class EventsUiState(
    val isLoading: Boolean = false,
    val posts: List<Post> = emptyList(),
    val selectedType: String? = null,
    val error: String? = null
)
