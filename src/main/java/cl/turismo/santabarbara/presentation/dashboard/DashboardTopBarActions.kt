/*
 * Fills the top bar's action slot. It shows a logout button only while the UI state reports an
 * authenticated session, and the button calls the view model's logout.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Acciones del TopAppBar (logout), visibles solo con sesión iniciada. */
internal class DashboardTopBarActions(
    private val uiState: State<DashboardUiState>,
    private val viewModel: DashboardViewModel,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // When the session is not authenticated the slot stays empty. Reading uiState.value makes
        // the button appear or disappear as the state changes.
        if (uiState.value.isAuthenticated) {
            IconButton(onClick = DashboardLogoutAction(viewModel)) {
                Icon(Icons.AutoMirrored.Rounded.ExitToApp, "Logout")
            }
        }
    }
}
