/*
 * Renders the inside of the stage back button as a 16 dp arrow, a 6 dp gap and a bold label. The
 * label's wording depends on the current stage. Content is an extension on RowScope, so callers
 * such as StageNavigationRow invoke it through with(...) inside a button's row content.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class BackStageButtonContent(private val uiState: TripPlannerUiState) {
    @Composable
    fun RowScope.Content() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(6.dp))
        // Index 0 is the first stage, so the label reads "Volver a Intereses"; any other index,
        // such as 2, gives "Etapa Anterior".
        val label = if (uiState.currentStageIndex == 0) {
            "Volver a Intereses"
        } else {
            "Etapa Anterior"
        }
        Text(
            text = label, fontSize = 12.sp, fontWeight = FontWeight.Bold
        )
    }
}
