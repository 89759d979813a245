/*
 * Clears the search by sending an empty string to the search callback.
 */
package cl.turismo.santabarbara.presentation.admin

internal class ClearSearchAction(
    private val onSearchChange: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSearchChange("")
    }
}
