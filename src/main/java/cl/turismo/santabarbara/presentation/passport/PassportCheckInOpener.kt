package cl.turismo.santabarbara.presentation.passport

internal class PassportCheckInOpener(
    private val viewModel: PassportViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // Every call passes false; what the flag selects is decided inside openCheckInModal.
        viewModel.openCheckInModal(false)
    }
}
