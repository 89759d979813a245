/*
 * Passes each edited Instagram value straight to onProfileInstagramChange as a string callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class ProfileInstagramChange(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onProfileInstagramChange(value)
}
