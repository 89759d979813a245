package cl.turismo.santabarbara.presentation.planner

/**
 * Maps a chip index to the content type of its hour; HourChipLookup already does exactly that.
 */
internal typealias StartHourContentType = HourChipLookup
