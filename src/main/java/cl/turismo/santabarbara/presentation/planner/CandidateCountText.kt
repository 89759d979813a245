/*
 * Renders the heading above a stage's candidate list, stating how many options it offers, as a
 * callable used inside a lazy list item.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class CandidateCountText(
  private val candidates: List<StageCandidateOption>
) {
  @Composable
  public operator fun invoke(
    receiver: LazyItemScope
  ) {
    Text(
      text = "${candidates.size} opciones disponibles para elegir en esta etapa:",
      color = Color(0xFF475569),
      fontSize = 12.sp,
      fontWeight = FontWeight.ExtraBold
    )
  }
}
