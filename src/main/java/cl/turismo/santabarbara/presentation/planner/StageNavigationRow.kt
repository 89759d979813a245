/*
 * Lays out the stage navigation bar as a full-width row with an outlined back button and a filled
 * forward button. Each button delegates its inner content to BackStageButtonContent or
 * NextOrFinishButtonContent, built from the values passed in here. The row only forwards taps to
 * onBackStage and onNextOrSkipStage. The caller supplies what those do, along with isLastStage and
 * currentStage.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class StageNavigationRow(
    private val onBackStage: () -> Unit,
    private val isLastStage: Boolean,
    private val onNextOrSkipStage: () -> Unit,
    private val uiState: TripPlannerUiState,
    private val currentStage: PlannedStageSlot
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 16.dp, vertical = 12.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 1 and 1.4 split the width left after the 10 dp gap, about 42% to back and
            // 58% to forward. Because the content builders are RowScope extensions, they are
            // called through with(...) inside each button's RowScope lambda.
            OutlinedButton(
                onClick = onBackStage,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                border = BorderStroke(1.dp, Color(0xFFCBD5E1)),
                contentPadding = PaddingValues(vertical = 13.dp),
                content = {
                    with(BackStageButtonContent(uiState)) { Content() }
                })
            Button(
                onClick = onNextOrSkipStage,
                modifier = Modifier.weight(1.4f),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isLastStage) {
                        // Green marks the last stage, matching the check icon and finish label
                        // shown by NextOrFinishButtonContent.
                        Color(0xFF059669)
                    } else {
                        // Every earlier stage uses the dark container, against which the white
                        // label and arrow stay visible.
                        Color(0xFF0F172A)
                    }
                ),
                contentPadding = PaddingValues(vertical = 13.dp),
                content = {
                    with(NextOrFinishButtonContent(isLastStage, currentStage)) { Content() }
                })
        }
    }
}
