/*
 * Passes each edited image URL string straight to the view model's onNewPostImageUrlChange.
 */
package cl.turismo.santabarbara.presentation.dashboard

class PostImageUrlChangeHandler(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onNewPostImageUrlChange(it)
    }
}
