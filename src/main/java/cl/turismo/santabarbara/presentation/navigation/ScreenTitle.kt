/*
 * Draws a screen's title as 13 sp text, bold when selected and medium weight otherwise.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ScreenTitle(private val screen: Screen, private val isSelected: Boolean) {
    @Composable
    operator fun invoke() {
        // Selection changes only the font weight, while the text and size stay the same.
        Text(
            text = screen.title,
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}
