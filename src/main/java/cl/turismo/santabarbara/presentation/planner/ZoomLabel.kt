/*
 * Renders the zoom toggle's caption, which names the action a tap performs rather than the current
 * mode.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ZoomLabel(
    selectedDayStopsPreview: List<ItineraryStop>,
    zoomOnlySinglePreviewStop: MutableState<Boolean>,
    focusedPreviewStopNum: MutableState<Int?>
) {
    Text(
        text = when (zoomOnlySinglePreviewStop.value) {
            // In single-stop mode the label offers to frame every stop; for example, 5 stops shows
            // 1..5.
            true -> "🗺️ Encuadrar todas (1..${selectedDayStopsPreview.size})"
            false -> {
                // With no focused stop, the label falls back to stop #1.
                val activeStopNum = focusedPreviewStopNum.value ?: 1
                "🔍 Acercar a parada #$activeStopNum"
            }
        },
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.ExtraBold
    )
}
