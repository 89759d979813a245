/*
 * Click callback that asks the view model to open the check-in modal.
 */
package cl.turismo.santabarbara.presentation.passport

internal class OpenCheckInAction(
    private val viewModel: PassportViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openCheckInModal(true)
    }
}
