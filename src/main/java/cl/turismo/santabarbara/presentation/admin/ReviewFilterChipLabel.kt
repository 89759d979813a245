/*
 * Draws the label text of a review filter chip at 12sp. The text is bold when its chip is selected
 * and normal weight otherwise.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class ReviewFilterChipLabel(private val label: String, private val isSelected: Boolean) {
    @Composable
    operator fun invoke() {
        Text(
            text = label,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
