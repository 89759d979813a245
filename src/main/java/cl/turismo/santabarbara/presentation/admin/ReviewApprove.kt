/*
 * Sends the review id to the view model with the status string APROBADO.
 */
package cl.turismo.santabarbara.presentation.admin

/** Aprueba una reseña. */
internal class ReviewApprove(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(reviewId: String) {
        viewModel.updateReviewStatus(reviewId, "APROBADO")
    }
}
