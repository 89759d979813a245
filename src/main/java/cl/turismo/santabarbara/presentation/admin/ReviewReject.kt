/*
 * Rejects a review by having the view model set status RECHAZADO.
 */
package cl.turismo.santabarbara.presentation.admin

internal class ReviewReject(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(reviewId: String) {
        viewModel.updateReviewStatus(reviewId, "RECHAZADO")
    }
}
