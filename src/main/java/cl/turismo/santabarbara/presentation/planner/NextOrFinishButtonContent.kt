/*
 * Fills the primary forward button with a white label and a white icon. Two inputs drive the
 * choice: whether this is the last stage, and whether the current stage already has a selected
 * business. The text comes first, then a 6 dp gap, then the icon, so the icon sits after the
 * label.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NextOrFinishButtonContent(
    private val isLastStage: Boolean,
    private val currentStage: PlannedStageSlot
) {
    @Composable
    fun RowScope.Content() {
        // isLastStage wins over selection, so the last stage always reads "Finalizar Mi
        // Itinerario". Otherwise a stage with a business reads "Siguiente Etapa", and one without
        // reads "Sugerir y Siguiente".
        val label = if (isLastStage) {
            "Finalizar Mi Itinerario"
        } else if (currentStage.selectedBusiness != null) {
            "Siguiente Etapa"
        } else {
            "Sugerir y Siguiente"
        }
        Text(
            text = label, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Black
        )
        Spacer(Modifier.width(6.dp))
        // The icon depends only on isLastStage: a check mark on the last stage and an
        // auto-mirrored forward arrow on every other stage.
        val vector = if (isLastStage) {
            Icons.Default.CheckCircle
        } else {
            Icons.AutoMirrored.Filled.ArrowForward
        }
        Icon(
            imageVector = vector, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White
        )
    }
}
