/*
 * Click handler that asks the shared update view model to run an update check.
 */
package cl.turismo.santabarbara.presentation.navigation

import cl.turismo.santabarbara.presentation.components.AppUpdateViewModel

class CheckUpdateClick(
    private val appUpdateViewModel: AppUpdateViewModel
) : () -> Unit {
    override fun invoke() {
        appUpdateViewModel.checkForUpdates(true)
    }
}
