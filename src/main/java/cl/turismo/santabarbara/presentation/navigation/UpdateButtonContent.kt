/*
 * Composable content for the update button that shows the state of an update check. While a check
 * runs it shows a spinner and "Verificando..."; otherwise it shows an update icon and "Buscar
 * actualización". It reads the shared State<AppUpdateUiState>, so Compose redraws it whenever that
 * state changes. No click handling lives here.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.components.AppUpdateUiState

class UpdateButtonContent(
    private val updateState: State<AppUpdateUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reading updateState.value inside the composable subscribes it to changes, so the
            // spinner and the icon swap when isChecking flips.
            if (updateState.value.isChecking) {
                // The spinner is drawn at 13 dp against the icon's 14 dp, in the same colour, so
                // both states look alike.
                CircularProgressIndicator(
                    modifier = Modifier.size(13.dp),
                    color = Color(0xFF38BDF8),
                    strokeWidth = 1.8.dp
                )
            } else {
                Icon(
                    imageVector = Icons.Default.SystemUpdate,
                    contentDescription = "Buscar actualización",
                    modifier = Modifier.size(14.dp),
                    tint = Color(0xFF38BDF8)
                )
            }
            // The label reads the same flag as the branch above, so the text and the indicator
            // always change together.
            Text(
                text = if (updateState.value.isChecking) "Verificando..." else "Buscar actualización",
                color = Color(0xFFE2E8F0),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
