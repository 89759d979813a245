/*
 * Rejects a business by having the view model set its status to RECHAZADO.
 */
package cl.turismo.santabarbara.presentation.admin

internal class BusinessReject(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(businessId: String) {
        viewModel.updateBusinessStatus(businessId, "RECHAZADO")
    }
}
