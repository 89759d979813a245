/*
 * Fills the top bar's action row with a single refresh icon button that is bound to the admin view
 * model.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Actions slot of the TopAppBar: reloads the admin data.
internal class AdminScreenTopBarActions(
    private val viewModel: AdminViewModel,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The click handler is an AdminScreenReloadAction that wraps the same view model, so a tap
        // calls loadInitialData; rowScope is not used.
        IconButton(
            onClick = AdminScreenReloadAction(viewModel),
        ) {
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null
            )
        }
    }
}
