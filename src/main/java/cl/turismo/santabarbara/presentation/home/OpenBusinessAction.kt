/*
 * Passes only the business's id, not the whole object, to the click callback.
 */
package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Business

private fun OpenBusinessAction(onBusinessClick: (String) -> Unit, business: Business) {
    onBusinessClick(business.id)
}
