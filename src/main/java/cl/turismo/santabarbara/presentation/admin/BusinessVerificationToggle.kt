package cl.turismo.santabarbara.presentation.admin

/**
 * Passes the requested verified value through rather than flipping it here.
 */
internal class BusinessVerificationToggle(private val viewModel: AdminViewModel) : (String, Boolean) -> Unit {
    override fun invoke(id: String, verified: Boolean) {
        viewModel.toggleBusinessVerification(id, verified)
    }
}
