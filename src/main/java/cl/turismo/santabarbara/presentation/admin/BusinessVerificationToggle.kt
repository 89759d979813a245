package cl.turismo.santabarbara.presentation.admin

/**
 * Passes the current verified value through; the view model, not this handler, flips it.
 */
internal class BusinessVerificationToggle(private val viewModel: AdminViewModel) : (String, Boolean) -> Unit {
    override fun invoke(id: String, currentVerified: Boolean) {
        viewModel.toggleBusinessVerification(id, currentVerified)
    }
}
