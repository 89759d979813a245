/*
 * Wraps the day's stop preview in a full-width white card with a rounded, bordered outline and a
 * small shadow, for use as a lazy list item. The card keeps no state of its own. Its four
 * MutableState holders are handed straight to StageSelectorPreviewContent, so any write made
 * through them is seen by whoever created those holders.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class StageSelectorPreviewItem(
    private val selectedDayStopsPreview: List<ItineraryStop>,
    private val currentStage: PlannedStageSlot,
    private val showFullScreenMapPreview: MutableState<Boolean>,
    private val showLiveMapPreview: MutableState<Boolean>,
    private val zoomOnlySinglePreviewStop: MutableState<Boolean>,
    private val focusedPreviewStopNum: MutableState<Int?>,
    private val onBusinessClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The parameter names differ at this call: showLiveMapPreview is passed as showMapPreview,
        // and selectedDayStopsPreview is passed as selectedDayStops.
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = Color.White, shadowElevation = 2.dp, border = BorderStroke(1.dp, Color(0xFFA7F3D0)),
            content = {
                StageSelectorPreviewContent(
                    selectedDayStops = selectedDayStopsPreview,
                    currentStage = currentStage,
                    showFullScreenMapPreview = showFullScreenMapPreview,
                    showMapPreview = showLiveMapPreview,
                    zoomOnlySinglePreviewStop = zoomOnlySinglePreviewStop,
                    focusedPreviewStopNum = focusedPreviewStopNum,
                    onBusinessClick = onBusinessClick
                )
            }
        )
    }
}
