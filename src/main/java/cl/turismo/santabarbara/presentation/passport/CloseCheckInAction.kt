/*
 * Adapts the view model into a no-argument callback that passes false to openCheckInModal.
 */
package cl.turismo.santabarbara.presentation.passport

internal class CloseCheckInAction(
    private val viewModel: PassportViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // Closes the check-in modal.
        viewModel.openCheckInModal(false)
    }
}
