/*
 * Supplies the building blocks of an event detail screen: a hero photo with a thumbnail strip, the
 * date rows, three titled text blocks, and a location card with navigation buttons. Every block
 * except the header sits in the same bordered card. Photo selection and the lightbox flag are
 * state owned by the caller. The header reads them and hands write access on to the hero and the
 * thumbnail strip. The text blocks share EventTextItem and EventInfoCard, so their layout is
 * changed in one place.
 */
package cl.turismo.santabarbara.presentation.events

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.map.EventVisualInfo
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * The hero photo of EventDetailHeroSection, with the thumbnail strip under it when there are two
 * or more photos.
 */
@Composable
internal fun EventHeaderItem(
    currentPhotoUrl: String?,
    photos: List<String>,
    showLightbox: MutableState<Boolean>,
    event: Post,
    isLive: Boolean,
    isSoon: Boolean,
    eventInfo: EventVisualInfo?,
    safePhotoIdx: Int,
    selectedPhotoIdx: MutableIntState,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The hero gets the selected index as a plain Int and a setter for the lightbox flag,
        // while the thumbnail row gets the MutableIntState itself so it can change the selection.
        // A null eventInfo becomes EventVisualInfo(null, null, null), so the hero always receives
        // a value.
        EventDetailHeroSection(
            event = event,
            currentFullPhotoUrl = currentPhotoUrl,
            allPhotos = photos,
            showLightbox = { showLightbox.value = it },
            isLive = isLive,
            isSoon = isSoon,
            timeStatus = eventInfo ?: EventVisualInfo(null, null, null),
            safePhotoIdx = safePhotoIdx,
            selectedPhotoIdx = selectedPhotoIdx.intValue
        )
        // With one photo or none there is no strip; two photos give a two-item row.
        if (photos.size > 1) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = PhotoRowContent(photos, safePhotoIdx, selectedPhotoIdx)
            )
        }
    }
}

/**
 * Start and end of the event; a missing or blank date leaves its row out.
 */
@Composable
internal fun EventDatesItem(event: Post) {
    EventInfoCard {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Icon(
                imageVector = Icons.Default.CalendarMonth,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CordilleraBlue
            )
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // Blank counts as missing. When both dates are absent the card still appears,
                // holding only the calendar icon.
                event.startDate?.takeIf { it.isNotBlank() }?.let {
                    Text("Inicio: ${formatFullEventDate(it)}", color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                event.endDate?.takeIf { it.isNotBlank() }?.let {
                    Text("Término: ${formatFullEventDate(it)}", color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

@Composable
internal fun EventSummaryItem(event: Post) {
    // Empty or whitespace-only content shows "Sin descripción." instead of an empty block.
    EventTextItem(title = "Descripción", text = event.content.ifBlank { "Sin descripción." })
}

@Composable
internal fun EventScheduleItem(event: Post) {
    // A null schedule becomes an empty string, so the Horario card is still drawn, with an empty
    // body.
    EventTextItem(title = "Horario", text = event.scheduleInfo.orEmpty())
}

@Composable
internal fun EventAdditionalInfoItem(event: Post) {
    // Null is handled as for the schedule: the card is drawn with an empty body.
    EventTextItem(title = "Información adicional", text = event.additionalInfo.orEmpty())
}

/**
 * The place with its distance and the Google Maps and Waze buttons. The "Ubicación especial"
 * badge marks a place the event sets itself.
 */
@Composable
internal fun EventLocationItem(
    locationTitle: String,
    locationAddress: String?,
    distanceLabel: String,
    hasCustomLocation: Boolean,
    context: Context,
    effectiveLat: Double,
    effectiveLng: Double,
) {
    EventInfoCard {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Icon(
                imageVector = Icons.Default.Place,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFFBE123C)
            )
            // weight(1f) gives the text column the width left after the icon and the optional
            // badge, so a long title wraps instead of pushing the badge off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(locationTitle, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // A null or blank address adds no line, so the distance text sits directly under
                // the title.
                if (!locationAddress.isNullOrBlank()) {
                    Text(locationAddress, color = TextSecondary, fontSize = 12.sp)
                }
                // An empty label means no distance could be computed.
                if (distanceLabel.isNotBlank()) {
                    Text("A $distanceLabel de tu ubicación", color = ElectricAzure, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
            if (hasCustomLocation) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = Color(0xFFFFE4E6),
                    content = EventDetailScreenSlots.customLocationBadgeLabel
                )
            }
        }
        // The navigation buttons sit below the icon row inside the same card, each taking half the
        // width.
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Google Maps receives the coordinates plus locationTitle as a label, while Waze below
            // receives only the coordinates.
            OutlinedButton(
                onClick = { IntentUtils.openGoogleMapsNavigation(context, effectiveLat, effectiveLng, locationTitle) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                content = EventDetailScreenSlots.googleMapsButtonContent
            )
            OutlinedButton(
                onClick = { IntentUtils.openWazeNavigation(context, effectiveLat, effectiveLng) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                border = BorderStroke(1.dp, ElectricAzure.copy(alpha = 0.5f)),
                content = EventDetailScreenSlots.wazeButtonContent
            )
        }
    }
}

/** A titled block of plain text, as used by the summary, schedule and additional-info items. */
@Composable
private fun EventTextItem(title: String, text: String) {
    // The title and body use 15 sp and 14 sp with a 6 dp gap between them. The body has no line
    // limit, so a long text makes the card taller.
    EventInfoCard {
        Text(title, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Text(text, color = TextSecondary, fontSize = 14.sp, lineHeight = 20.sp)
    }
}

/** White bordered card with the 16 dp side margin every detail item keeps. */
@Composable
private fun EventInfoCard(content: @Composable () -> Unit) {
    // The padding comes before the Card in the modifier chain, so it acts as an outer margin. The
    // Column inside adds a further 16 dp between the border and the content.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        border = BorderStroke(1.dp, BorderLight)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            content()
        }
    }
}
