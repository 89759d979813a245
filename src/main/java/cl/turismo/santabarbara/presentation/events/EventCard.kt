/*
 * Renders one event post as a card. Its photos and live status are derived from the post and
 * remembered, and a shared card body draws the content. Tapping the card and the body's event tap
 * both run onCardClick, while the body's business tap runs onActionClick.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.map.evaluateEventState
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.SurfaceLight

/**
 * One post of the events list. A compact card leaves out the photo header; "Ver más" does what a
 * tap on the card does, and "Local" runs onActionClick.
 */
@Composable
fun EventCard(
    event: Post,
    compact: Boolean,
    onCardClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    val context = LocalContext.current
    // allPhotos() runs again only when a different post is passed in.
    val photos = remember(event) { event.allPhotos() }
    // Live status is keyed on the two dates only. It is recomputed when they change, not as the
    // clock moves while the card stays composed.
    val isLive = remember(event.startDate, event.endDate) {
        evaluateEventState(event.startDate, event.endDate).state == "LIVE"
    }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onCardClick),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        // Live events get a thicker, highlighted border
        border = BorderStroke(
            width = if (isLive) 1.5.dp else 1.dp,
            color = if (isLive) Color(0xFFFCA5A5) else BorderLight,
        ),
    ) {
        // Only the thumbnail depends on compact; the full photo list is passed in either case.
        eventsCardContent(
            thumbnailMediaItem = if (compact) null else photos.firstOrNull(),
            event = event,
            photos = photos,
            isLive = isLive,
            onEventClick = { onCardClick() },
            onBusinessClick = { onActionClick() },
            context = context,
        )
    }
}
