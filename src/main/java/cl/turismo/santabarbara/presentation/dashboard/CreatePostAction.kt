/*
 * Wraps the view model's createPost call as a plain no-argument callback.
 */
package cl.turismo.santabarbara.presentation.dashboard

internal class CreatePostAction(
    private val viewModel: DashboardViewModel
) : () -> Unit {
    override fun invoke() = viewModel.createPost()
}
