/*
 * Shows a green bold "Finalizar ahora" text button inside a row and calls onFinishNow when it is
 * tapped.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class FinishNowTextButton(
    private val uiState: TripPlannerUiState,
    private val onFinishNow: () -> Unit
) {
    @Composable
    fun RowScope.Content() {
        // The button appears only once at least one stage has a selectedBusiness. With no stages,
        // or none chosen, nothing is emitted, so the row gets no empty slot.
        if (uiState.stages.any { it.selectedBusiness != null }) {
            TextButton(
                onClick = onFinishNow,
                content = { Text("Finalizar ahora", color = Color(0xFF059669), fontSize = 12.sp, fontWeight = FontWeight.Bold) }
            )
        }
    }
}
