/*
 * Suspends a business by having the view model set its status to SUSPENDIDO.
 */
package cl.turismo.santabarbara.presentation.admin

internal class BusinessSuspend(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(businessId: String) {
        viewModel.updateBusinessStatus(businessId, "SUSPENDIDO")
    }
}
