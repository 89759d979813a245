/*
 * Draws a category's name as a small extra-bold label in the theme's primary text colour, with
 * padding applied to the text itself.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.presentation.theme.TextPrimary

internal class CategoryNameText(
  private val category: Category
) {
  @Composable
  public operator fun invoke() {
    // Because the padding sits on the Text, any background the caller adds around it gets a 10 by
    // 4 dp inset.
    Text(
      text = category.name,
      modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
      color = TextPrimary,
      fontSize = 10.sp,
      fontWeight = FontWeight.ExtraBold
    )
  }
}
