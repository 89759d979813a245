/*
 * Draws a screen's icon with one tint when selected and another otherwise, using the screen title
 * as its content description.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class ScreenIcon(private val screen: Screen, private val isSelected: Boolean) {
    @Composable
    operator fun invoke() {
        // A screen without an icon draws nothing.
        screen.icon?.let { icon ->
            Icon(
                imageVector = icon,
                contentDescription = screen.title,
                tint = if (isSelected) Color(0xFF38BDF8) else Color(0xFF94A3B8)
            )
        }
    }
}
