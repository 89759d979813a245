package cl.turismo.santabarbara.presentation.passport

internal class PassportVisitRegistrar(
    private val viewModel: PassportViewModel,
) : Function5<String?, String?, String, Int?, String?, Unit> {
    override fun invoke(
        businessId: String?,
        qrToken: String?,
        verificationType: String,
        rating: Int?,
        comment: String?,
    ) {
        // All five arguments pass through unchanged. Only verificationType is non-null, so null
        // ids, tokens, ratings and comments reach registerVisit as they are.
        viewModel.registerVisit(businessId, qrToken, verificationType, rating, comment)
    }
}
