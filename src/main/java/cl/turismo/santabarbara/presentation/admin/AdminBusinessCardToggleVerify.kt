/*
 * A zero-argument function object; each call forwards once to onToggleVerify.
 */
package cl.turismo.santabarbara.presentation.admin

internal class AdminBusinessCardToggleVerify(
    private val onToggleVerify: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggleVerify()
    }
}
