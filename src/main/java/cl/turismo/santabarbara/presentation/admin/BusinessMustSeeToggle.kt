package cl.turismo.santabarbara.presentation.admin

/**
 * Passes the requested must-see value through rather than flipping it here.
 */
internal class BusinessMustSeeToggle(private val viewModel: AdminViewModel) : (String, Boolean) -> Unit {
    override fun invoke(id: String, mustSee: Boolean) {
        viewModel.toggleBusinessMustSee(id, mustSee)
    }
}
