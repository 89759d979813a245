package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Draws only the chip's label. isSelected is fixed at construction, so a change in selection needs
 * a new instance.
 */
class PostTypeChip(
    private val isSelected: Boolean,
    private val label: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Selected chips use white text; others use the secondary text colour.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (isSelected) Color.White else TextSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold
        )
    }
}
