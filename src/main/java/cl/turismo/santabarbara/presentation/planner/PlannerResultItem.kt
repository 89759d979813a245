/*
 * Holds everything one planner result card needs so the card can be emitted from a lazy list item.
 * Content wraps PlannerResultCardContent in a white sheet with rounded top corners and a light
 * shadow. The three MutableState fields are passed as state holders rather than as values. This
 * lets the card content read and change the full-screen map, single-stop zoom and focused stop,
 * and whoever owns those states sees the same values.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PlannerResultItem(
    private val onEditPreferences: () -> Unit,
    private val trip: SavedItineraryTrip,
    private val activeDayPlan: ItineraryDayPlan,
    private val selectedDayNumber: Int,
    private val onSelectDay: (Int) -> Unit,
    private val showFullScreenMap: MutableState<Boolean>,
    private val zoomOnlySingleStop: MutableState<Boolean>,
    private val focusedMapStopNum: MutableState<Int?>,
    private val onAddExtraStop: () -> Unit,
    private val onOpenStopDetail: (ItineraryStop) -> Unit,
    private val weather: WeatherSnapshot
) {
    /**
     * Content must be called from a lazy list item block. The offset moves only where the sheet is
     * drawn, so the item keeps its measured height and leaves 18 dp empty at its bottom.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Sheet overlaps the header above it by pulling itself up
        Surface(
            modifier = Modifier.fillMaxWidth().offset(y = (-18).dp),
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            color = Color.White,
            shadowElevation = 2.dp
        ) {
            // The arguments are positional, so their order must match PlannerResultCardContent's
            // parameter order.
            PlannerResultCardContent(
                onEditPreferences,
                trip,
                activeDayPlan,
                selectedDayNumber,
                onSelectDay,
                showFullScreenMap,
                zoomOnlySingleStop,
                focusedMapStopNum,
                onAddExtraStop,
                onOpenStopDetail,
                weather
            )
        }
    }
}
