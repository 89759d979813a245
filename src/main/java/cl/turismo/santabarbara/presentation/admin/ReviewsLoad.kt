package cl.turismo.santabarbara.presentation.admin

/** Carga las reseñas para el filtro dado. */
internal class ReviewsLoad(private val viewModel: AdminViewModel) : (String) -> Unit {
    /**
     * Reloads reviews for the given filter string on every call.
     */
    override fun invoke(filter: String) {
        viewModel.loadReviews(filter)
    }
}
