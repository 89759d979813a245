package cl.turismo.santabarbara.presentation.passport

internal class PassportVisitRegistrar(
    private val viewModel: PassportViewModel,
) : Function5<String?, String?, String, Int?, String?, Unit> {
    override fun invoke(
        businessId: String?,
        businessName: String?,
        type: String,
        score: Int?,
        comment: String?,
    ) {
        // All five arguments pass through unchanged. Only type is non-null, so null ids, names,
        // scores and comments reach registerVisit as they are.
        viewModel.registerVisit(businessId, businessName, type, score, comment)
    }
}
