/*
 * Hands business.id to onBusinessClick and does nothing else with the business.
 */
package cl.turismo.santabarbara.presentation.home

import cl.turismo.santabarbara.domain.model.Business

private fun OpenBusinessListAction(onBusinessClick: (String) -> Unit, business: Business) {
    onBusinessClick(business.id)
}
