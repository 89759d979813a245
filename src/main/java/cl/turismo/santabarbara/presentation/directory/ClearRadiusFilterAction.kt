/*
 * Click handler for the radius chip, passing null to onRadiusKmSelected when invoked.
 */
package cl.turismo.santabarbara.presentation.directory

internal class ClearRadiusFilterAction(
    private val viewModel: DirectoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onRadiusKmSelected(null)
    }
}
