/*
 * Shows the stops already chosen for the stage's day as a collapsible preview. It shares four
 * MutableState values with its helpers: map visibility, single-stop zoom, the focused stop number
 * and the full-screen flag. Helper objects built over these states (toggle, pill row,
 * previous/next, reset zoom, stop click) and the map box and dialog all receive the states
 * themselves, so a write in one place is seen everywhere on the next recomposition. The column is
 * in one of three states: empty message, expanded map, or a button that reveals it.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Live preview of the stops already chosen for the current stage's day: the show/hide toggle, the
 * row of stop pills, the map with numbered pins, and the focused stop with previous/next and a
 * link to its business. The full-screen map opens from here as a dialog.
 */
@Composable
internal fun StageSelectorPreviewContent(
    selectedDayStops: List<ItineraryStop>,
    currentStage: PlannedStageSlot,
    showFullScreenMapPreview: MutableState<Boolean>,
    showMapPreview: MutableState<Boolean>,
    zoomOnlySinglePreviewStop: MutableState<Boolean>,
    focusedPreviewStopNum: MutableState<Int?>,
    onBusinessClick: (String) -> Unit
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // The header names the stage's day, not the stage, because every stop listed
                // belongs to that day.
                Text(
                    text = "🗺️ Tu ruta del Día ${currentStage.dayNumber}",
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // The count is the size of the list as passed in.
                Text(
                    text = "${selectedDayStops.size} paradas elegidas en este día",
                    color = TextSecondary,
                    fontSize = 11.sp
                )
            }
            // Both the click action and the label are built over the same showMapPreview state, so
            // the label always matches what the column below shows.
            TextButton(onClick = ToggleLiveMapPreview(showMapPreview)) {
                with(LiveMapToggleLabel(showMapPreview)) { Content() }
            }
        }

        // The empty case is checked first, so with no stops neither the map nor the reveal button
        // appears, whatever showMapPreview holds.
        if (selectedDayStops.isEmpty()) {
            Text(
                text = "Aún no eliges paradas para este día. Las que elijas aparecerán aquí en el mapa.",
                color = TextSecondary,
                fontSize = 12.sp
            )
        } else if (showMapPreview.value) {
            // The pill row's content builder gets the stops together with the zoom, visibility and
            // focus states, the same instances the map reads.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = StageSelectorRowContent(
                    selectedDayStops,
                    zoomOnlySinglePreviewStop,
                    showMapPreview,
                    focusedPreviewStopNum
                )
            )
            // The map receives the states rather than their values, so it can read and write the
            // focus, zoom and full-screen flag.
            PlannerStopsMapBox(
                stops = selectedDayStops,
                focusedStopNum = focusedPreviewStopNum,
                zoomOnlySingleStop = zoomOnlySinglePreviewStop,
                showFullScreenMap = showFullScreenMapPreview,
                fullScreenDescription = "Ver mapa en pantalla completa",
                modifier = Modifier.fillMaxWidth().height(210.dp).clip(RoundedCornerShape(16.dp))
            )

            // Focus is matched by stopNumber, not by list position. If no stop carries the focused
            // number, including when it is null, the navigation row is hidden.
            val activeStopInfo = selectedDayStops.firstOrNull { it.stopNumber == focusedPreviewStopNum.value }
            if (activeStopInfo != null) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Previous and next get the whole day list and the active stop, and are built
                    // over focusedPreviewStopNum, the state that picks the active stop.
                    IconButton(onClick = SelectPreviousStop(selectedDayStops, activeStopInfo, focusedPreviewStopNum)) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Parada anterior")
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "Parada #${activeStopInfo.stopNumber} • ${activeStopInfo.timeRange} hrs",
                            color = Color(0xFF059669),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = activeStopInfo.business.name,
                            color = TextPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.ExtraBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // Opens the focused stop's business; the String handed to onBusinessClick is
                    // chosen inside BusinessClickAction.
                    TextButton(onClick = BusinessClickAction(activeStopInfo, onBusinessClick)) {
                        Text("Ver ficha", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                    IconButton(onClick = SelectNextStop(selectedDayStops, activeStopInfo, focusedPreviewStopNum)) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Parada siguiente")
                    }
                }
            }
        } else {
            // Reached only when there are stops and the preview is hidden; the action is built
            // over both the zoom and the visibility states.
            OutlinedButton(
                onClick = ShowLiveMapPreviewAndResetZoom(zoomOnlySinglePreviewStop, showMapPreview),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Ver mapa de las paradas elegidas", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }

    // Outside the Column, so the dialog depends only on this flag, not on the preview being
    // expanded or on the list having stops.
    if (showFullScreenMapPreview.value) {
        // The dialog shares focusedPreviewStopNum with the inline map, and its StopClickHandler is
        // built over the same state. Dismissing clears only the full-screen flag and leaves focus
        // and zoom as they were.
        PlannerFullScreenMapDialog(
            dayNumber = currentStage.dayNumber,
            stops = selectedDayStops,
            selectedStopNum = focusedPreviewStopNum,
            onStopClick = StopClickHandler(focusedPreviewStopNum),
            onDismiss = { showFullScreenMapPreview.value = false }
        )
    }
}
