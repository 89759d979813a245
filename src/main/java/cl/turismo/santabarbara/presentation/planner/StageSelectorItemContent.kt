/*
 * Draws one pill chip in a row of stage selectors. The chip at a list index reads its stage entry
 * and picks its look from two tests: whether that stage is the current one, and whether it has a
 * business chosen. On tap it sends the stage's day and stop number to the jump callback. For fill,
 * border and text colour alike, being current takes priority over having a business.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Pair

internal class StageSelectorItemContent(
    private val items: List<Pair<Int, PlannedStageSlot>>,
    private val uiState: TripPlannerUiState,
    private val onJumpToStage: (Int, Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The pair's first value is the index compared with uiState.currentStageIndex, while the
        // label and the tap use the slot's own stop number within its day.
        val (stageIndex, stage) = items[index]
        val isCurrentStage = stageIndex == uiState.currentStageIndex
        val stageHasBusiness = stage.selectedBusiness != null
        Surface(
            onClick = { onJumpToStage(stage.dayNumber, stage.stopNumberInDay) },
            shape = RoundedCornerShape(50),
            color = when {
                // Example: a current stage that also has a business gets the current-stage
                // colours, yet its label still gains the check mark, because the text depends only
                // on selectedBusiness.
                isCurrentStage -> Color(0xFF0F172A)
                stageHasBusiness -> Color(0xFFECFDF5)
                else -> Color(0xFFF1F5F9)
            },
            border = BorderStroke(
                1.dp,
                when {
                    isCurrentStage -> Color(0xFF0F172A)
                    stageHasBusiness -> Color(0xFF10B981)
                    else -> Color(0xFFCBD5E1)
                }
            ),
            content = {
                Text(
                    text = if (stageHasBusiness) {
                        "Parada ${stage.stopNumberInDay} ✓"
                    } else {
                        "Parada ${stage.stopNumberInDay}"
                    },
                    modifier = Modifier.padding(horizontal = 11.dp, vertical = 6.dp),
                    color = when {
                        isCurrentStage -> Color.White
                        stageHasBusiness -> Color(0xFF065F46)
                        else -> Color(0xFF475569)
                    },
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        )
    }
}
