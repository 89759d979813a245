/*
 * Forwards each new post-content string unchanged to the view model's onNewPostContentChange.
 */
package cl.turismo.santabarbara.presentation.dashboard

class PostContentChangeHandler(
    private val viewModel: DashboardViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onNewPostContentChange(it)
    }
}
