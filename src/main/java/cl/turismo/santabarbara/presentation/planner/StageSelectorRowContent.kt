/*
 * Fills a lazy row with a leading zoom-toggle item, then one pill per stop of the selected day.
 * Each pill reads the shared focus state to style itself. Clicking a pill writes that stop's
 * number back and turns on the live map preview, so this row and the navigation actions drive the
 * same state.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class StageSelectorRowContent(
    private val selectedDayStopsPreview: List<ItineraryStop>,
    private val zoomOnlySinglePreviewStop: MutableState<Boolean>,
    private val showLiveMapPreview: MutableState<Boolean>,
    private val focusedPreviewStopNum: MutableState<Int?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.item {
            ZoomToggleItem(
                zoomOnlySinglePreviewStop = zoomOnlySinglePreviewStop,
                showLiveMapPreview = showLiveMapPreview,
                selectedDayStopsPreview = selectedDayStopsPreview
            )
        }
        // Keying by stopNumber requires stop numbers to be unique within the day, since duplicate
        // keys in a lazy list throw at runtime.
        lazyRow.items(
            items = selectedDayStopsPreview,
            key = { stop -> stop.stopNumber }
        ) { stop ->
            /**
             * Obtenemos el valor de la parada actualmente enfocada en el mapa
             * para determinar si este botón/tarjeta debe mostrarse "Seleccionado" visualmente.
             */
            val focusedStopNum = focusedPreviewStopNum.value
            // Reading focus here makes each pill recompose when focus changes; for example, focus
            // 3 highlights only the stop numbered 3.
            val isSelected = focusedStopNum == stop.stopNumber
            val categoryMeta = resolveStopCategoryMeta(stop)

            // The selected pill gets a dark green fill and border, and the others get light gray.
            Surface(
                onClick = {
                    focusedPreviewStopNum.value = stop.stopNumber
                    showLiveMapPreview.value = true
                },
                shape = RoundedCornerShape(50),
                color = if (isSelected) Color(0xFF065F46) else Color(0xFFF1F5F9),
                border = BorderStroke(
                    width = 1.dp,
                    color = if (isSelected) Color(0xFF065F46) else Color(0xFFCBD5E1)
                )
            ) {
                StopCardContent(
                    isSelected = isSelected,
                    categoryMeta = categoryMeta,
                    stop = stop
                )
            }
        }
    }
}
