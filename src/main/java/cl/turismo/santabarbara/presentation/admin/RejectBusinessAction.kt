/*
 * Calling it with no arguments passes the captured business's id to the onReject callback.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.domain.model.Business

internal class RejectBusinessAction(
    private val onReject: (String) -> Unit,
    private val business: Business
) : () -> Unit {
    override fun invoke() {
        onReject(business.id)
    }
}
