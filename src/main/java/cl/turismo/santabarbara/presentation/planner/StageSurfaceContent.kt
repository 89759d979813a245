/*
 * Lays out the current stage's controls in one padded column, taking every value through the
 * constructor and being invoked as a composable function. uiState supplies the stage count,
 * current index, day count and the full stage list, and currentStage supplies the day, title,
 * prompt and time range. Changes leave only through the four callbacks: stage jumps, the extra
 * stop, time steps of a signed number of minutes, and the category filter. The class keeps no
 * state of its own between recompositions.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Body of the current stage card: progress over all stages, the day's stage chips (a tap jumps to
 * that stage) with the extra-stop chip, the slot title and question, the time adjustment, where
 * the stage starts from, and the category override chips.
 */
internal class StageSurfaceContent(
    private val progressFraction: Float,
    private val currentStage: PlannedStageSlot,
    private val previousBusiness: Business?,
    private val uiState: TripPlannerUiState,
    private val onJumpToStage: (Int, Int) -> Unit,
    private val onAddExtraStop: () -> Unit,
    private val onAdjustTime: (minutes: Int) -> Unit,
    private val onSelectCategoryFilter: (String?) -> Unit
) {
    /**
     * A composable invoke lets the caller write StageSurfaceContent(...)() inside a Surface
     * content lambda.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Shown one-based, so currentStageIndex 0 with 5 stages reads "Etapa 1 de 5".
                Text(
                    text = "Etapa ${uiState.currentStageIndex + 1} de ${uiState.stages.size}",
                    color = Color(0xFF059669),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // The day is the stage's own dayNumber, shown against the number of days selected
                // for the trip.
                Text(
                    text = "Día ${currentStage.dayNumber} de ${uiState.selectedDaysCount}",
                    color = Color(0xFF475569),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // This overload takes progress as a lambda, so the fraction is wrapped in
            // ProgressFractionSupplier; the value itself comes from the caller.
            LinearProgressIndicator(
                progress = ProgressFractionSupplier(progressFraction),
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(50)),
                color = Color(0xFF059669),
                trackColor = Color(0xFFE2E8F0)
            )

            // The pair's Int is the index in uiState.stages, the numbering currentStageIndex uses.
            val dayStages = uiState.stages.withIndex()
                .filter { it.value.dayNumber == currentStage.dayNumber }
                .map { it.index to it.value }
            // Example: stages on days [1,1,2,2,2] with the current stage on day 2 give dayStages
            // [(2,s2),(3,s3),(4,s4)]. The key and the content type for each chip come from
            // provider objects over these pairs, so a chip's key is its position in the full stage
            // list, not in this row.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                items(
                    count = dayStages.size,
                    key = ItemKeyProvider(StageGlobalIndexKey, dayStages),
                    contentType = ItemContentTypeProvider(NullContentType, dayStages)
                ) { index ->
                    StageSelectorItemContent(dayStages, uiState, onJumpToStage)(this, index)
                }
                // The extra-stop chip always comes last, after the day's stage chips, even when
                // the day has none.
                item { AddExtraStopItem(onAddExtraStop)(this) }
            }

            Text(
                text = currentStage.slotTitle,
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black
            )
            Text(
                text = currentStage.slotPrompt,
                color = Color(0xFF475569),
                fontSize = 13.sp
            )

            // Each button sends a fixed -30 or +30. The range in the middle is whatever
            // currentStage.timeRangeFormatted holds once the caller has applied the change.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedButton(
                    onClick = { onAdjustTime(-30) },
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, Color(0xFFCBD5E1)),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Text("− 30 min", color = Color(0xFF334155), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
                // weight(1f) lets the time pill take all the width left between the two buttons.
                Surface(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    color = Color(0xFFECFDF5)
                ) {
                    Text(
                        text = "🕒 ${currentStage.timeRangeFormatted} hrs",
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = Color(0xFF065F46),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center
                    )
                }
                OutlinedButton(
                    onClick = { onAdjustTime(30) },
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, Color(0xFFCBD5E1)),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Text("+ 30 min", color = Color(0xFF334155), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }

            // With no previous business the origin is the town centre, so this line tells the user
            // where the distances in this stage are measured from.
            Text(
                text = if (previousBusiness != null) {
                    "📍 Saliendo desde: ${previousBusiness.name}"
                } else {
                    "📍 Distancias medidas desde el centro de Santa Bárbara"
                },
                color = TextSecondary,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )

            // Category override chips: PlannerStageChipsBuilder receives the whole uiState and the
            // filter callback, which accepts null.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = PlannerStageChipsBuilder(uiState, onSelectCategoryFilter)
            )
        }
    }
}
