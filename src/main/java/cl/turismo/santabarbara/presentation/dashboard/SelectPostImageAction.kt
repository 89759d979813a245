/*
 * When invoked, sets the new-post image URL to the url fixed at construction, through the view
 * model.
 */
package cl.turismo.santabarbara.presentation.dashboard

class SelectPostImageAction(
    private val viewModel: DashboardViewModel,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        viewModel.onNewPostImageUrlChange(url)
    }
}
