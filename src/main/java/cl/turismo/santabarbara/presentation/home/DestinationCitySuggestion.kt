/*
 * Immutable value pairing a city name with its badge and region text.
 */
package cl.turismo.santabarbara.presentation.home

data class DestinationCitySuggestion(
    val name: String,
    val badge: String,
    val region: String
)
