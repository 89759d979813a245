/*
 * Click handler for the city chip, passing null to onCitySelected.
 */
package cl.turismo.santabarbara.presentation.directory

internal class ClearCityFilterAction(
    private val viewModel: DirectoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onCitySelected(null)
    }
}
