/*
 * Holds one day plan and passes it to onOpenDayMultiStopMaps when invoked with no arguments.
 */
package cl.turismo.santabarbara.presentation.planner

internal class OpenDayMultiStopMapsAction(
    private val onOpenDayMultiStopMaps: (ItineraryDayPlan) -> Unit,
    private val activeDayPlan: ItineraryDayPlan
) : () -> Unit {
    override fun invoke() {
        onOpenDayMultiStopMaps(activeDayPlan)
    }
}
