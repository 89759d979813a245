/*
 * Clears the new-post image URL by sending the view model an empty string.
 */
package cl.turismo.santabarbara.presentation.dashboard

class ClearImageUrlAction(
    private val viewModel: DashboardViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onNewPostImageUrlChange("")
    }
}
