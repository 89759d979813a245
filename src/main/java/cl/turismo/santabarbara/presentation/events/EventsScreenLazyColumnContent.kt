/*
 * Adds one clickable card per post in the events UI state to a lazy list, working out each card's
 * photo list and live status before handing the drawing to eventsCardContent. Photos are
 * remembered per event and the live state per start and end date pair, so recomposition does not
 * recompute them. The card's border width and colour follow the live flag.
 */
package cl.turismo.santabarbara.presentation.events

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.map.evaluateEventState
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.SurfaceLight

private fun LazyListScope.eventsScreenLazyColumnContent(
    uiState: State<EventsUiState>,
    onEventClick: (String) -> Unit,
    onBusinessClick: (String) -> Unit,
    context: Context,
) {
    // Reads uiState.value here, so the rows follow the current posts; an empty posts list adds no
    // rows.
    items(
        items = uiState.value.posts,
    ) { event ->
        val photos = remember(event) { event.allPhotos() }
        // Null when the event has no photos, and eventsCardContent receives that null as the
        // thumbnail.
        val thumbnailMediaItem = photos.firstOrNull()
        val eventState =
            remember(event.startDate, event.endDate) {
                evaluateEventState(event.startDate, event.endDate)
            }
        // Live only when the evaluated state is exactly "LIVE"; any other state gets the plain 1
        // dp border.
        val isLive = eventState.state == "LIVE"

        Card(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = { onEventClick(event.id) }),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = SurfaceLight),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            // Live events get a thicker, highlighted border
            border =
                BorderStroke(
                    width = if (isLive) 1.5.dp else 1.dp,
                    color = if (isLive) Color(0xFFFCA5A5) else BorderLight,
                ),
        ) {
            // The same callbacks and context are passed down, so taps inside the card can reach
            // the event or business handlers too.
            eventsCardContent(
                thumbnailMediaItem = thumbnailMediaItem,
                event = event,
                photos = photos,
                isLive = isLive,
                onEventClick = onEventClick,
                onBusinessClick = onBusinessClick,
                context = context,
            )
        }
    }
}
