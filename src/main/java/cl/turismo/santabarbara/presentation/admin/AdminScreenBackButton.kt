/*
 * A composable icon button showing a back arrow; a tap calls the onBackClick callback given at
 * construction.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class AdminScreenBackButton(
    private val onBackClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = onBackClick,
        ) {
            // A null contentDescription leaves the arrow without an accessibility label.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null
            )
        }
    }
}
