/*
 * A click callback that passes its captured filter key to onFilterChange.
 */
package cl.turismo.santabarbara.presentation.admin

internal class ReviewFilterClick(
    private val onFilterChange: (String) -> Unit,
    private val key: String
) : () -> Unit {
    override fun invoke() {
        onFilterChange(key)
    }
}
