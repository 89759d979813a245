/*
 * Builds the scrollable content of the event dialog from one Post, plus the business it belongs
 * to. The event's status is computed once for each start/end pair through evaluateEventState and
 * controls whether a coloured badge sits over the photo. Each optional text field adds its own row
 * only when it is non-blank, so an event with just a title shows only the title and buttons. The
 * close button receives the caller's selectedEventForDetail state through
 * ClearSelectedEventAction. The share button's handler is built by SharePostAction from the
 * context, the event and the business, which may be null.
 */
package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.events.formatFullEventDate
import cl.turismo.santabarbara.presentation.map.evaluateEventState
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.CordilleraBlueLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * Body of the event dialog card: photo with the time badge, title, dates, place, text, and the
 * close and share buttons.
 */
@Composable
internal fun EventDetailBody(
    event: Post,
    selectedEventForDetail: MutableState<Post?>,
    context: Context,
    business: Business?,
) {
    val eventInfo = remember(event.startDate, event.endDate) {
        evaluateEventState(event.startDate, event.endDate)
    }
    val photoUrl = event.allPhotos().firstOrNull()
    // The whole body scrolls, so long event text stays reachable inside the dialog's fixed height.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .background(CordilleraBlueLight)
        ) {
            // With no photo the 180dp box keeps its light blue background, so the badge still has
            // room.
            if (photoUrl != null) {
                AsyncImage(
                    model = photoUrl,
                    contentDescription = event.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // The badge shows only while the event is live, about to start or starting today.
            if (eventInfo.state != null) {
                // A LIVE status gets red; any other non-null status gets coral. The text comes
                // from EventBadgeText, invoked in place as the content.
                Surface(
                    modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.TopStart),
                    shape = RoundedCornerShape(8.dp),
                    color = if (eventInfo.state == "LIVE") Color(0xFFDC2626) else ChileCoral,
                    content = { EventBadgeText(eventInfo)() }
                )
            }
        }
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(event.title, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
            // The start and end are formatted and shown separately, each only when its own string
            // is non-blank, so an event with no end date shows just the start.
            event.startDate?.takeIf { it.isNotBlank() }?.let {
                Text("Inicio: ${formatFullEventDate(it)}", color = CordilleraBlue, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            event.endDate?.takeIf { it.isNotBlank() }?.let {
                Text("Término: ${formatFullEventDate(it)}", color = CordilleraBlue, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            event.scheduleInfo?.takeIf { it.isNotBlank() }?.let {
                Text("Horario: $it", color = TextSecondary, fontSize = 13.sp)
            }
            // Blank parts are dropped before joining: with only a place name the line is that
            // name, and with both parts it reads "name · address".
            val place = listOfNotNull(
                event.locationName?.takeIf { it.isNotBlank() },
                event.locationAddress?.takeIf { it.isNotBlank() }
            ).joinToString(" · ")
            // When both parts are missing the joined string is empty and the place row is skipped.
            if (place.isNotBlank()) {
                Text("📍 $place", color = TextSecondary, fontSize = 13.sp)
            }
            if (event.content.isNotBlank()) {
                Text(event.content, color = TextPrimary, fontSize = 14.sp)
            }
            event.additionalInfo?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = TextSecondary, fontSize = 12.sp)
            }
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Both buttons take weight 1f, so they split the row's width equally.
                OutlinedButton(
                    onClick = ClearSelectedEventAction(selectedEventForDetail),
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text("Cerrar", fontWeight = FontWeight.Bold)
                }
                // The business is passed through as is, including when it is null.
                Button(
                    onClick = SharePostAction(context, event, business),
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
                ) {
                    Icon(Icons.Filled.Share, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Compartir", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
