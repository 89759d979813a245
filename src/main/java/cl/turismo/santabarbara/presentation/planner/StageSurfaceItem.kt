/*
 * Wraps a planner stage's content in a full-width white card with 20 dp rounded corners and a thin
 * light border, drawn as a lazy list item. Every constructor value is handed unchanged to
 * StageSurfaceContent. This includes the progress, the stage, the optional previous business and
 * the callbacks for jumping stages, adding a stop, shifting time and filtering by category.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.theme.BorderLight

internal class StageSurfaceItem(
    private val progressFraction: Float,
    private val currentStage: PlannedStageSlot,
    private val previousBusiness: Business?,
    private val uiState: TripPlannerUiState,
    private val onJumpToStage: (Int, Int) -> Unit,
    private val onAddExtraStop: () -> Unit,
    private val onAdjustTime: (minutes: Int) -> Unit,
    private val onSelectCategoryFilter: (String?) -> Unit
) {
  @Composable
  public operator fun invoke(
    receiver: LazyItemScope
  ) {
    // Tonal and shadow elevation are both zero, so only the 1 dp border separates the card from
    // the list behind it.
    Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(20.dp),
      color = Color.White,
      tonalElevation = 0.dp,
      shadowElevation = 0.dp,
      border = BorderStroke(1.dp, BorderLight),
      content = {
        StageSurfaceContent(
          progressFraction,
          currentStage,
          previousBusiness,
          uiState,
          onJumpToStage,
          onAddExtraStop,
          onAdjustTime,
          onSelectCategoryFilter
        )()
      }
    )
  }
}
