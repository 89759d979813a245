/*
 * Click handler for the category chip, passing a blank value to onCategorySelected.
 */
package cl.turismo.santabarbara.presentation.directory

internal class ClearCategoryFilterAction(
    private val viewModel: DirectoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onCategorySelected("")
    }
}
