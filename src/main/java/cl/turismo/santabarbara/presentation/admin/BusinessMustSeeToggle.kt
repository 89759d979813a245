package cl.turismo.santabarbara.presentation.admin

/**
 * Passes the current must-see value through; the view model, not this handler, flips it.
 */
internal class BusinessMustSeeToggle(private val viewModel: AdminViewModel) : (String, Boolean) -> Unit {
    override fun invoke(id: String, currentMustSee: Boolean) {
        viewModel.toggleBusinessMustSee(id, currentMustSee)
    }
}
