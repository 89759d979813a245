/*
 * Formats one hour as a zero-padded chip label and colours it for the selected state.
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
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import java.util.Locale

/**
 * Text of one start-hour chip, e.g. "09:00 hrs"; white on the selected chip.
 */
@Composable
internal fun StartHourLabel(hour: Int, selected: Boolean) {
    // Locale.US keeps ASCII digits whatever the device locale. %02d turns 9 into "09", while 14
    // stays "14".
    Text(
        text = String.format(Locale.US, "%02d:00 hrs", hour),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (selected) Color.White else TextPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
