/*
 * Fills the row of the button that picks a candidate for the current planning stage: an icon, an 8
 * dp gap, then a label. Both the icon and the wording switch on whether this candidate is already
 * chosen, and both wordings quote the stage's formatted time range.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ChooseStageButtonContent(
  private val isChosen: Boolean,
  private val currentStage: PlannedStageSlot
) {
  @Composable
  public operator fun invoke(
    receiver: RowScope
  ) {
    // The icon has no content description, so screen readers get the state only from the label
    // beside it.
    Icon(
      imageVector = if (isChosen) Icons.Default.CheckCircle else Icons.Default.AddCircleOutline,
      contentDescription = null,
      modifier = Modifier.size(17.dp),
      tint = Color.White
    )
    Spacer(modifier = Modifier.width(8.dp))
    // Icon and label are white, so the row relies on the button's container colour for contrast.
    Text(
      text = if (isChosen) {
        "Seleccionado para ${currentStage.timeRangeFormatted} hrs"
      } else {
        "Elegir esta parada (${currentStage.timeRangeFormatted} hrs)"
      },
      color = Color.White,
      fontSize = 12.sp,
      fontWeight = FontWeight.Black
    )
  }
}
