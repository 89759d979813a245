/*
 * Builds the inside of an event list card from a Post: an optional photo header, a text block, and
 * a row of actions. The Box and the Column are emitted as siblings, so the caller's container
 * decides how they stack. thumbnailMediaItem decides both whether the header exists and where the
 * live badge goes, while photos is used only for its count. Taps report event.id or
 * event.businessId to the callbacks, and sharing goes through shareEventAtItsPlace with the given
 * context.
 */
package cl.turismo.santabarbara.presentation.events

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.CordilleraBlueLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * Inside of an event card: the photo header (only when a thumbnail is given), type, title, start
 * date, organiser, a text snippet and the "Ver más", "Local" and share actions.
 */
@Composable
internal fun eventsCardContent(
    thumbnailMediaItem: String?,
    event: Post,
    photos: List<String>,
    isLive: Boolean,
    onEventClick: (String) -> Unit,
    onBusinessClick: (String) -> Unit,
    context: Context,
) {
    // The header depends only on the thumbnail. An event with photos but a null thumbnail gets no
    // header and no photo count.
    if (thumbnailMediaItem != null) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .background(CordilleraBlueLight)
        ) {
            // Crop fills the 150dp header and trims the overflow, so every card header has the
            // same height.
            AsyncImage(
                model = thumbnailMediaItem,
                contentDescription = event.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The live badge sits top-start and the photo count top-end, so both fit on the header
            // without overlapping.
            if (isLive) {
                Surface(
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.TopStart),
                    shape = RoundedCornerShape(8.dp),
                    color = Color(0xFFDC2626),
                    content = EventsScreenSlots.liveBadgeLabel
                )
            }
            // The photo count appears only when there is more than the cover to see.
            if (photos.size > 1) {
                Surface(
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.TopEnd),
                    shape = RoundedCornerShape(8.dp),
                    color = Color.Black.copy(alpha = 0.55f)
                ) {
                    // The count is the full list size, for example four photos read "4 fotos".
                    Text(
                        "${photos.size} fotos",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Without a photo header the live badge moves into the text block.
        if (isLive && thumbnailMediaItem == null) {
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFFDC2626),
                content = EventsScreenSlots.liveBadgeLabel
            )
        }
        // This is the same type mapping as the detail screen, drawn at 10sp for the card.
        Text(
            text = when (event.type.lowercase()) {
                "evento" -> "EVENTO"
                "promo" -> "PROMOCIÓN"
                "noticia" -> "NOTICIA"
                "aviso" -> "AVISO"
                else -> event.type.uppercase()
            },
            color = ElectricAzure,
            fontSize = 10.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = 0.6.sp
        )
        // Long titles stop at two lines with an ellipsis, keeping cards of similar height.
        Text(
            event.title,
            color = TextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // Only the start date appears on the card. A null or blank value drops the line.
        event.startDate?.takeIf { it.isNotBlank() }?.let {
            Text(formatFullEventDate(it), color = CordilleraBlue, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        // A blank business name is skipped like null, so no lone shop emoji is drawn.
        event.businessName?.takeIf { it.isNotBlank() }?.let {
            Text("🏪 $it", color = TextSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The snippet is cut to three lines, and the full text is left to the detail screen.
        if (event.content.isNotBlank()) {
            Text(
                event.content,
                color = TextSecondary,
                fontSize = 13.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // "Ver más" passes event.id to onEventClick.
            Button(
                onClick = { onEventClick(event.id) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = BiobioGreen,
                    contentColor = TextPrimary
                ),
                shape = RoundedCornerShape(12.dp),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                content = EventsScreenSlots.seeMoreButtonContent
            )
            // The "Local" button is always shown and passes event.businessId unchanged.
            OutlinedButton(
                onClick = { onBusinessClick(event.businessId) },
                shape = RoundedCornerShape(12.dp),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                content = EventsScreenSlots.businessButtonContent
            )
            // The weighted spacer takes all leftover width, which pushes the share icon to the
            // row's end edge.
            Spacer(Modifier.weight(1f))
            // This uses the same helper as the detail top bar, so a missing event location falls
            // back to the business's coordinates and address.
            IconButton(
                onClick = { shareEventAtItsPlace(context, event) },
                content = EventsScreenSlots.shareIcon
            )
        }
    }
}
