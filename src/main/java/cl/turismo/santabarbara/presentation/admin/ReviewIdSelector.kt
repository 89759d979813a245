/*
 * A stateless single instance that returns the id of any review given to it.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.data.remote.AdminReviewItemDto

internal object ReviewIdSelector : (AdminReviewItemDto) -> String {
    override fun invoke(review: AdminReviewItemDto): String = review.id
}
