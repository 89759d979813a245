/*
 * Draws the pill-shaped show-all chip. Tapping it runs ShowAllStopsAction, and its fill and label
 * colours switch to the highlighted style whenever no stop is selected.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.osmdroid.views.MapView

class StopFilterChip(
    private val selectedStopNum: MutableState<Int?>,
    private val stops: List<ItineraryStop>,
    private val mapViewRef: MutableState<MapView?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Read from Compose state, so the chip recomposes and changes colour as soon as a marker
        // tap or ShowAllStopsAction changes the selection.
        val isAll = selectedStopNum.value == null
        Surface(
            onClick = { ShowAllStopsAction(stops, selectedStopNum, mapViewRef).invoke() },
            shape = RoundedCornerShape(50),
            color = if (isAll) Color(0xFF065F46) else Color.White.copy(alpha = 0.95f),
            shadowElevation = 4.dp,
        ) {
            AllStopsLabel(stops, isAll)()
        }
    }
}
