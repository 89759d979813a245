/*
 * Forwards the active stop's business id to the click callback, unless the id starts with the
 * "sb-spot-" prefix.
 */
package cl.turismo.santabarbara.presentation.planner

internal class BusinessClickAction(
    private val activeStopInfo: ItineraryStop,
    private val onBusinessClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!activeStopInfo.business.id.startsWith("sb-spot-")) {
            onBusinessClick(activeStopInfo.business.id)
        }
    }
}
