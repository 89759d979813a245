/*
 * Draws a pending count as small bold white text, usable as argument-free composable content.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AdminPendingBadgeText(
    private val pendingBadge: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The count is printed with toString, so zero or negative values appear as they are; the
        // padding sets the space around the digits.
        Text(
            text = pendingBadge.toString(),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
