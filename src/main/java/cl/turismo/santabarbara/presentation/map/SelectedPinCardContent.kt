/*
 * Draws the card for the selected map pin in two parts. The first is a 120 dp header with the
 * cover image and its overlaid badges and controls. The second is a text block with name, status,
 * place, distance, event line and action buttons. Most taps leave through callbacks, but the
 * favourite and close controls call MapViewModel directly. The event badge reads only
 * activeEventVisualState, while the event line and button read pin.activeEvent, so the caller must
 * pass values that describe the same event.
 */
package cl.turismo.santabarbara.presentation.map

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.MapPin
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.BusinessOpenStatus
import cl.turismo.santabarbara.utils.BusinessOpenStatusType
import coil.compose.AsyncImage

/**
 * Body of [SelectedPinCard]: cover image with category, favourite and close controls, then name,
 * open status, route distance, the active event and the action buttons. Every value it shows is
 * worked out by the card and passed in.
 */
@Composable
internal fun SelectedPinCardContent(
    onBusinessClick: (String) -> Unit,
    pin: MapPin,
    coverImageUrl: String,
    activeEventVisualState: EventVisualInfo,
    viewModel: MapViewModel,
    isFav: Boolean,
    distanceText: String?,
    categoryVisualType: CategoryVisualType,
    context: Context,
    businessOpenStatus: BusinessOpenStatus,
    onEventClick: (String) -> Unit
) {
    // Copying the event into a local val lets the null checks below smart-cast it. It also keeps
    // the event line and the event button on the same value.
    val activeEvent = pin.activeEvent
    Column(modifier = Modifier.fillMaxWidth()) {
        // clip comes before background, so both the grey fill and the image get the rounded top
        // corners. The grey shows behind the image until it has loaded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(Color(0xFFF1F5F9))
        ) {
            // Crop scales the image to fill the 120 dp box and trims what overflows, so covers of
            // any shape keep the same height.
            AsyncImage(
                model = coverImageUrl,
                contentDescription = pin.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Category badge in the type's colour; the pin's own category name wins over the
            // type's generic label.
            Surface(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(10.dp),
                shape = RoundedCornerShape(12.dp),
                color = Color(categoryVisualType.colorEnd)
            ) {
                // The icon and label are drawn in white on the type's colorEnd. maxLines = 1 keeps
                // the badge to one line over the image.
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Icon(categoryVisualType.composeIcon, null, Modifier.size(12.dp), Color.White)
                    Text(
                        text = pin.categoryName ?: categoryVisualType.label,
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }
            }
            // Both top-right controls are 30 dp circles on 35% black, so their white icons stay
            // visible over any cover.
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The tap calls toggleFavoritePin on the view model directly. The heart changes
                // only when the caller recomputes isFav and passes it back in.
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.35f))
                        .clickable { viewModel.toggleFavoritePin(pin) },
                    contentAlignment = Alignment.Center
                ) {
                    // Icon, description and tint all switch on isFav, so a screen reader announces
                    // the action a tap will take.
                    Icon(
                        imageVector = if (isFav) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = if (isFav) "Quitar de favoritos" else "Agregar a favoritos",
                        modifier = Modifier.size(16.dp),
                        tint = if (isFav) Color(0xFFF43F5E) else Color.White
                    )
                }
                // Clearing the selection hides the card and brings back the location button.
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.35f))
                        .clickable { viewModel.selectPin(null) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Filled.Close, "Cerrar", Modifier.size(16.dp), Color.White)
                }
            }
            // The event badge shows only while the event is live, soon or today.
            activeEventVisualState.badgeText?.let { badge ->
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(10.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = if (activeEventVisualState.state == "LIVE") Color(0xFFDC2626) else ChileCoral
                ) {
                    // The badge is red only when state equals "LIVE" exactly, since the comparison
                    // is case-sensitive. Any other state that has badge text gets ChileCoral.
                    Text(
                        text = badge,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // The text block below the image uses 14 dp padding and 8 dp between rows.
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // weight(1f, fill = false) lets a long name shrink and end in an ellipsis to leave
                // room for the verified tick. A short name takes only its own width, so the tick
                // sits right after it.
                Text(
                    text = pin.name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (pin.isVerified) {
                    Icon(Icons.Filled.Verified, "Verificado", Modifier.size(16.dp), Color(0xFF0284C7))
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Same colours per status as the business cards of the directory.
                val (statusBg, statusText) = when (businessOpenStatus.statusType) {
                    // The when is used as an expression and has no else branch, so it must name
                    // every BusinessOpenStatusType value. A new value will not compile until it is
                    // given a colour pair here.
                    BusinessOpenStatusType.OPEN -> Color(0xFFECFDF5) to Color(0xFF047857)
                    BusinessOpenStatusType.CLOSED_SEASONAL -> Color(0xFFF0F9FF) to Color(0xFF0369A1)
                    BusinessOpenStatusType.CLOSED_SCHEDULE -> Color(0xFFFEF2F2) to Color(0xFFB91C1C)
                    BusinessOpenStatusType.NO_SCHEDULE -> Color(0xFFF1F5F9) to Color(0xFF475569)
                }
                // The pill shows shortLabel in the status's text colour on its background colour.
                Surface(shape = RoundedCornerShape(10.dp), color = statusBg) {
                    Text(
                        text = businessOpenStatus.shortLabel,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                        color = statusText,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Icon(Icons.Filled.Place, null, Modifier.size(12.dp), TextSecondary)
                // A pin with a null communeName shows "Santa Bárbara" instead.
                Text(
                    text = pin.communeName ?: "Santa Bárbara",
                    color = TextSecondary,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Without a route or a known location there is no distance to show.
            if (distanceText != null) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The car icon and the distance text share the primary text colour.
                    Icon(Icons.Filled.DirectionsCar, null, Modifier.size(14.dp), TextPrimary)
                    Text(text = distanceText, color = TextPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            // When hoursRange is set, the line joins the title and hours with a middle dot. For
            // example, title "Feria" with hours "10:00-18:00" shows "Feria · 10:00-18:00"; without
            // hours only the title shows.
            if (activeEvent != null) {
                Text(
                    text = activeEventVisualState.hoursRange?.let { "${activeEvent.title} · $it" } ?: activeEvent.title,
                    color = ChileCoral,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // The buttons share the row by weight. With a WhatsApp number and an event there are
            // three equal buttons; with neither, Ver detalle fills the row alone.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The number is copied to a local so the isNullOrBlank check smart-casts it to a
                // non-null String for OpenWhatsAppAction. A null or blank number hides the button.
                val whatsapp = pin.whatsapp
                if (!whatsapp.isNullOrBlank()) {
                    OutlinedButton(onClick = OpenWhatsAppAction(context, whatsapp, pin), modifier = Modifier.weight(1f)) {
                        Text("WhatsApp", color = BiobioGreen, fontSize = 12.sp)
                    }
                }
                // Ver detalle is shown for every pin, and its click object is built from
                // onBusinessClick and the pin.
                Button(
                    onClick = PinBusinessClick(onBusinessClick, pin),
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
                ) {
                    Text("Ver detalle", fontSize = 12.sp)
                }
                // The event route takes the event's own id, not the business id.
                if (activeEvent != null) {
                    Button(
                        onClick = { onEventClick(activeEvent.id) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColors(containerColor = ChileCoral)
                    ) {
                        Text("Ver evento", fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
