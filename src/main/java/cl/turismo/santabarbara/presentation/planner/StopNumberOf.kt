/*
 * Function object that maps an itinerary stop to its stopNumber.
 */
package cl.turismo.santabarbara.presentation.planner

object StopNumberOf : (ItineraryStop) -> Int {
    override fun invoke(it: ItineraryStop): Int = it.stopNumber
}
