package cl.turismo.santabarbara.presentation.detail

import cl.turismo.santabarbara.domain.model.Business

/**
 * A zero latitude or longitude counts as missing coordinates, the same rule the view model uses
 * before requesting a route.
 */
internal fun Business.hasCoordinates(): Boolean = latitude != 0.0 && longitude != 0.0

/** Pin label for the maps app: the business name, or null when it is blank. */
internal fun Business.directionsLabel(): String? = name.takeIf { it.isNotBlank() }
