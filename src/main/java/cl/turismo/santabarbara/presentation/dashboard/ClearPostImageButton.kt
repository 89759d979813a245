/*
 * Shows a close icon button only while the new-post image URL is non-blank, and tapping it clears
 * that URL through ClearImageUrlAction.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class ClearPostImageButton(
    private val uiState: DashboardUiState,
    private val viewModel: DashboardViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // uiState is fixed at construction, so visibility follows that snapshot, and an empty or
        // whitespace-only URL hides the button.
        if (uiState.newPostImageUrl.isNotBlank()) {
            IconButton(
                onClick = ClearImageUrlAction(viewModel),
                content = { Icon(Icons.Default.Close, contentDescription = null) }
            )
        }
    }
}
