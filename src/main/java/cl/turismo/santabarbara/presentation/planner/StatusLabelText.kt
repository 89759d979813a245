/*
 * Renders a status label in a colour the caller picks, as small extra-bold text with padding built
 * in.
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

internal class StatusLabelText(
  private val statusLabel: String,
  private val textColor: Color
) {
  @Composable
  public operator fun invoke() {
    // The vertical padding here is 6 dp, while the category and match-reason labels use 4 dp.
    Text(
      text = statusLabel,
      modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
      color = textColor,
      fontSize = 11.sp,
      fontWeight = FontWeight.ExtraBold
    )
  }
}
