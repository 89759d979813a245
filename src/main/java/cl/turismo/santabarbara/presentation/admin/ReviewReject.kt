package cl.turismo.santabarbara.presentation.admin

/**
 * Rejects a review by sending the literal status RECHAZADO.
 */
internal class ReviewReject(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateReviewStatus(it, "RECHAZADO")
    }
}
