/*
 * Calls onToggleActive on every change and ignores the new active value passed in.
 */
package cl.turismo.santabarbara.presentation.admin

internal class UserActiveToggle(private val onToggleActive: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        onToggleActive()
    }
}
