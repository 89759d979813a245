/*
 * Function object that forwards each invocation to the supplied click callback.
 */
package cl.turismo.santabarbara.presentation.detail

internal class EventCardClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
