/*
 * Wraps an events callback as a function object, forwarding each invocation unchanged.
 */
package cl.turismo.santabarbara.presentation.home

class HomeScreenPromoEventsClick(
    private val onEventsClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onEventsClick()
    }
}
