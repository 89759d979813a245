/*
 * Builds the row of start-hour chips. Invoking it on a LazyListScope adds one Surface chip per
 * fixed hour and marks the chip equal to uiState.startHour as selected. A tap is routed to
 * onSelectStartHour. The content type, click action and label are each built by separate helper
 * types from the hour list or the single hour.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class StartHourRowBuilder(
    private val uiState: TripPlannerUiState,
    private val onSelectStartHour: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // These are the fixed start-hour choices, and 13 is skipped. A startHour not in this list
        // selects no chip.
        val values = listOf(8, 9, 10, 11, 12, 14)
        val noContentType: (Any?) -> Any? = StartHourNoContentType
        lazyRow.items(
            count = values.size,
            key = null,
            contentType = StartHourContentType(noContentType, values)
        ) { index ->
            val hour = values[index]
            val selected = uiState.startHour == hour
            // The action is remembered per callback and hour, so it is rebuilt only when one of
            // them changes.
            val onClick = remember(onSelectStartHour, hour) { StartHourSelectAction(onSelectStartHour, hour) }
            Surface(
                onClick = onClick,
                shape = RoundedCornerShape(12.dp),
                color = if (selected) Color(0xFF059669) else Color(0xFFF8FAFC),
                border = BorderStroke(1.dp, if (selected) Color(0xFF059669) else Color(0xFFCBD5E1))
            ) {
                StartHourLabel(hour, selected)
            }
        }
    }
}
