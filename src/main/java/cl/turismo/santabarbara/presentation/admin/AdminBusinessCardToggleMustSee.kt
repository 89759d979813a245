/*
 * A zero-argument function object; each call forwards once to onToggleMustSee.
 */
package cl.turismo.santabarbara.presentation.admin

internal class AdminBusinessCardToggleMustSee(
    private val onToggleMustSee: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggleMustSee()
    }
}
