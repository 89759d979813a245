package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * First pill of the preview row: switches between framing every chosen stop and zooming to one,
 * and shows the map if it was hidden. The label names the framing a tap gives.
 */
@Composable
internal fun ZoomToggleItem(
    zoomOnlySinglePreviewStop: MutableState<Boolean>,
    showLiveMapPreview: MutableState<Boolean>,
    selectedDayStopsPreview: List<ItineraryStop>
) {
    Surface(
        onClick = {
            ZoomToggleAction(zoomOnlySinglePreviewStop).invoke()
            showLiveMapPreview.value = true
        },
        shape = RoundedCornerShape(50),
        color = Color(0xFF0F172A)
    ) {
        Text(
            text = if (zoomOnlySinglePreviewStop.value) {
                "🗺️ Todas (${selectedDayStopsPreview.size})"
            } else {
                "🔍 Una a una"
            },
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
