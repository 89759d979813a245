/*
 * Approves a business by asking the view model to set its status to APROBADO.
 */
package cl.turismo.santabarbara.presentation.admin

internal class BusinessApprove(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(businessId: String) {
        viewModel.updateBusinessStatus(businessId, "APROBADO")
    }
}
