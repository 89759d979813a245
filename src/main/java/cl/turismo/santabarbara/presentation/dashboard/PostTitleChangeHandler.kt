/*
 * Forwards each edited title string unchanged to the view model's onNewPostTitleChange.
 */
package cl.turismo.santabarbara.presentation.dashboard

class PostTitleChangeHandler(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onNewPostTitleChange(it)
    }
}
