/*
 * Holds an event's state, badge text and hours range, each nullable.
 */
package cl.turismo.santabarbara.presentation.map

data class EventVisualInfo(
    val state: String?,
    val badgeText: String?,
    val hoursRange: String?
)
