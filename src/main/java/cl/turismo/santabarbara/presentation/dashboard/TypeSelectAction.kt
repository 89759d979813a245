/*
 * When invoked, reports the typeKey fixed at construction to the view model's onNewPostTypeChange.
 */
package cl.turismo.santabarbara.presentation.dashboard

class TypeSelectAction(
    private val viewModel: DashboardViewModel,
    private val typeKey: String
) : () -> Unit {
    override fun invoke() {
        viewModel.onNewPostTypeChange(typeKey)
    }
}
