/*
 * List item that draws the profile header card from the current UI state. It wires the biometric
 * switch and the monetization shortcut to the view model and passes the admin click through.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Item de cabecera (tarjeta de perfil). */
internal class DashboardHeaderItem(
    private val uiState: State<DashboardUiState>,
    private val viewModel: DashboardViewModel,
    private val isBiometricAvailable: Boolean,
    private val onOpenAdminClick: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reading uiState.value here makes the card recompose on each state change, and the action
        // objects are rebuilt each time.
        BusinessHeaderCard(
            uiState.value,
            isBiometricAvailable,
            DashboardBiometricToggle(viewModel),
            DashboardMonetizationTabAction(viewModel),
            onOpenAdminClick,
        )
    }
}
