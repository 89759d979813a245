/*
 * Holds an event's id and title; content, image URL and both dates default to null.
 */
package cl.turismo.santabarbara.domain.model

data class ActiveEvent(
    val id: String,
    val title: String,
    val content: String? = null,
    val imageUrl: String? = null,
    val startDate: String? = null,
    val endDate: String? = null
)
