/*
 * Builds the row of end-hour chips for the trip planner. Invoking it on a LazyListScope adds one
 * Surface chip per fixed hour. The chip whose hour equals uiState.endHour is highlighted, and a
 * tap reports that chip's hour through onSelectEndHour. The builder keeps no selection of its own,
 * so the highlight follows the state object it was constructed with.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import java.util.Locale

internal class EndHourRowBuilder(
    private val uiState: TripPlannerUiState,
    private val onSelectEndHour: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // These are the fixed end-hour choices. An endHour not in this list leaves every chip
        // unselected.
        val values = listOf(16, 18, 19, 20, 21, 22)
        // Every item gets a null content type, so all chips share a single type.
        val noContentType: (Any?) -> Any? = { null }
        lazyRow.items(
            count = values.size,
            key = null,
            contentType = { index -> noContentType(values[index]) }
        ) { index ->
            val hour = values[index]
            val selected = uiState.endHour == hour
            // The click lambda is remembered per callback and hour, so it is rebuilt only when one
            // of them changes.
            val onClick = remember(onSelectEndHour, hour) { { onSelectEndHour(hour) } }
            Surface(
                onClick = onClick,
                shape = RoundedCornerShape(12.dp),
                color = if (selected) Color(0xFF0F172A) else Color(0xFFF8FAFC),
                border = BorderStroke(1.dp, if (selected) Color(0xFF0F172A) else Color(0xFFCBD5E1))
            ) {
                // Locale.US fixes the digits, and %02d pads to two places, so hour 16 renders as
                // "16:00 hrs".
                Text(
                    text = String.format(Locale.US, "%02d:00 hrs", hour),
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    color = if (selected) Color.White else TextPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
