/*
 * A no-argument callback that passes the captured review's id to onApprove when invoked.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.data.remote.AdminReviewItemDto

internal class ReviewApproveAction(
    private val onApprove: (String) -> Unit,
    private val review: AdminReviewItemDto
) : () -> Unit {
    override fun invoke() = onApprove(review.id)
}
