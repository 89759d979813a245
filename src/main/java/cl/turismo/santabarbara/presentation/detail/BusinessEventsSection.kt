/*
 * Renders the events block of the business detail screen from the shared DetailUiState. A spinner
 * appears only while loading with no events yet, and an empty-state message appears when nothing
 * came back; after that come up to two horizontal rows, upcoming first and past second. Each
 * card's click writes its Post into the caller-owned selectedEventForDetail state, which the
 * screen watches to open the event dialog. Each card works out its live or soon status with
 * evaluateEventState from its own start and end dates, and that status sets the badge colour.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.events.formatFullEventDate
import cl.turismo.santabarbara.presentation.map.evaluateEventState
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.CordilleraBlueLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * The business's events: upcoming ones first, then past ones, each in a horizontal row of cards.
 * Tapping a card selects it, and the screen opens its dialog.
 */
@Composable
internal fun BusinessEventsSection(
    uiState: State<DetailUiState>,
    selectedEventForDetail: MutableState<Post?>,
) {
    val state = uiState.value
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            "Eventos y actividades",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = TextPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.ExtraBold
        )
        // The spinner needs both lists to be empty as well as loading, so a reload that still
        // holds earlier events shows those events instead of a spinner.
        if (state.eventsLoading && state.upcomingEvents.isEmpty() && state.pastEvents.isEmpty()) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(24.dp),
                color = ElectricAzure,
                strokeWidth = 2.dp
            )
        } else if (state.upcomingEvents.isEmpty() && state.pastEvents.isEmpty()) {
            // This branch runs only when loading has finished and both lists are empty.
            Text(
                "Este comercio no tiene eventos publicados.",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = TextSecondary,
                fontSize = 13.sp
            )
        }
        // These two checks are separate ifs, not else-if, so an event set with both future and
        // past items shows both rows.
        if (state.upcomingEvents.isNotEmpty()) {
            EventRow("Próximos eventos", state.upcomingEvents, isUpcoming = true, selectedEventForDetail)
        }
        if (state.pastEvents.isNotEmpty()) {
            EventRow("Eventos pasados", state.pastEvents, isUpcoming = false, selectedEventForDetail)
        }
    }
}

@Composable
private fun EventRow(
    title: String,
    events: List<Post>,
    isUpcoming: Boolean,
    selectedEventForDetail: MutableState<Post?>,
) {
    Text(
        title,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = TextSecondary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Keying by id keeps each card's remembered status tied to its event when the list
        // changes; Compose's lazy lists reject two items with the same key, so ids must be unique
        // within one list.
        items(events, key = { it.id }) { event ->
            BusinessEventCard(
                event = event,
                isUpcoming = isUpcoming,
                onClick = EventCardClickAction { selectedEventForDetail.value = event }
            )
        }
    }
}

@Composable
private fun BusinessEventCard(event: Post, isUpcoming: Boolean, onClick: () -> Unit) {
    // The status is computed once for each start/end pair and is reused on recomposition; time
    // passing alone does not recompute it while the card stays composed with the same dates.
    val eventInfo = remember(event.startDate, event.endDate) {
        evaluateEventState(event.startDate, event.endDate)
    }
    val isLive = eventInfo.state == "LIVE"
    val isSoon = eventInfo.state == "SOON"
    Card(
        modifier = Modifier
            .width(220.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, BorderLight)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp)
                .background(CordilleraBlueLight)
        ) {
            // Only the first photo is used; with no photo the box keeps its light blue background
            // behind the badge.
            event.allPhotos().firstOrNull()?.let { url ->
                AsyncImage(
                    model = url,
                    contentDescription = event.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The badge text is built by EventStatusLabel from the same flags and status and is
            // invoked in place as this Surface's content.
            Surface(
                modifier = Modifier
                    .padding(6.dp)
                    .align(Alignment.TopStart),
                shape = RoundedCornerShape(6.dp),
                color = when {
                    // The first matching case wins: LIVE beats SOON, and both beat the row flag.
                    // For example, an event in the past row that evaluateEventState reports as
                    // LIVE still gets the red badge, and only a past event with neither status
                    // gets gray.
                    isLive -> Color(0xFFDC2626)
                    isSoon -> ChileCoral
                    isUpcoming -> ElectricAzure
                    else -> Color(0xFF64748B)
                },
                content = { EventStatusLabel(isLive, isSoon, eventInfo, isUpcoming)() }
            )
        }
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                event.title,
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // The date line is shown only for a non-blank start date; the end date is not shown on
            // the card.
            event.startDate?.takeIf { it.isNotBlank() }?.let {
                Text(formatFullEventDate(it), color = TextSecondary, fontSize = 11.sp, maxLines = 1)
            }
        }
    }
}
