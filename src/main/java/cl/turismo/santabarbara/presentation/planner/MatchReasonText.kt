/*
 * Shows why a candidate matched, as small bold pale-yellow text with padding built in.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class MatchReasonText(
  private val option: StageCandidateOption
) {
  @Composable
  public operator fun invoke() {
    // The label comes straight from the option, with no fallback when it is empty; pale yellow
    // needs a dark backdrop to be readable.
    Text(
      text = option.matchReasonLabel,
      modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
      color = Color(0xFFFDE68A),
      fontSize = 10.sp,
      fontWeight = FontWeight.Bold
    )
  }
}
