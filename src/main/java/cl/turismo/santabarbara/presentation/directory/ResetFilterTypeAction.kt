/*
 * Click handler for the filter-type chip that calls onFilterTypeChanged with
 * DirectoryFilterType.ALL.
 */
package cl.turismo.santabarbara.presentation.directory

internal class ResetFilterTypeAction(
    private val viewModel: DirectoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onFilterTypeChanged(DirectoryFilterType.ALL)
    }
}
