/*
 * Calling it with no arguments passes the captured business's id to the onSuspend callback.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.domain.model.Business

internal class SuspendBusinessAction(
    private val onSuspend: (String) -> Unit,
    private val business: Business
) : () -> Unit {
    override fun invoke() {
        onSuspend(business.id)
    }
}
