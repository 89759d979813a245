/*
 * Captures the generic type List<SavedItineraryTrip> so Gson can deserialize saved trips despite
 * type erasure.
 */
package cl.turismo.santabarbara.presentation.planner

import com.google.gson.reflect.TypeToken

class SavedTripsTypeToken internal constructor() : TypeToken<List<SavedItineraryTrip>>()
