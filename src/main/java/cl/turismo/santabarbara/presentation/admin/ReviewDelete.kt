/*
 * Deletes a review through the view model rather than changing its status.
 */
package cl.turismo.santabarbara.presentation.admin

internal class ReviewDelete(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(reviewId: String) {
        viewModel.deleteReview(reviewId)
    }
}
