/*
 * Calling it with no arguments passes the captured business's id to the onApprove callback.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.domain.model.Business

internal class ApproveBusinessAction(
    private val onApprove: (String) -> Unit,
    private val business: Business
) : () -> Unit {
    override fun invoke() {
        onApprove(business.id)
    }
}
