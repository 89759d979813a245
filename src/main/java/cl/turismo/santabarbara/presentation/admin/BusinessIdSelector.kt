/*
 * Maps a business to its id, returned as an untyped value.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.domain.model.Business

internal object BusinessIdSelector : (Business) -> Any {
    override fun invoke(business: Business): Any = business.id
}
