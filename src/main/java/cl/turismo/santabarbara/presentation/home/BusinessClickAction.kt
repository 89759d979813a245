/*
 * Binds one business to a click callback, so invoking it passes that business's id to the
 * callback.
 */
package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Business

class BusinessClickAction(
    private val onBusinessClick: (String) -> Unit,
    private val business: Business
) : () -> Unit {
    override fun invoke() {
        onBusinessClick(business.id)
    }
}
