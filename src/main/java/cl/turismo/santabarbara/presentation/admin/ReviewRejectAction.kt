/*
 * A no-argument callback that passes the captured review's id to onReject when invoked.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.data.remote.AdminReviewItemDto

internal class ReviewRejectAction(
    private val onReject: (String) -> Unit,
    private val review: AdminReviewItemDto
) : () -> Unit {
    override fun invoke() = onReject(review.id)
}
