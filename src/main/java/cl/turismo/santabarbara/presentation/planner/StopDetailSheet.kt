/*
 * Shows one stop in a Material3 modal bottom sheet, with the whole body in one spaced column.
 * Optional parts (photo, transfer label, description, address) are left out when missing or blank,
 * so the spacing closes up. The sheet only reports what the user wants: dismissal, swap and repick
 * go straight to the caller's lambdas, and the business button goes through BusinessClickAction
 * with the stop. None of the buttons calls onDismiss, so closing the sheet after an action is up
 * to the caller's state.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * Detail of one itinerary stop: photo, time, business and transfer, with the actions to open the
 * business, swap it for another suggestion of the same kind, or pick again from the stage list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun StopDetailSheet(
    stop: ItineraryStop,
    onDismiss: () -> Unit,
    onSwapAlternative: () -> Unit,
    onRepick: () -> Unit,
    onBusinessClick: (String) -> Unit
) {
    val business = stop.business
    // The caller must stop composing this sheet when onDismissRequest fires; the sheet does not
    // remove itself.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color.White) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Only the first image is used. Without one the photo block is skipped entirely, with
            // no empty grey box.
            val imageUrl = business.images.firstOrNull()?.url
            if (imageUrl != null) {
                // The background comes after the clip, so the grey fill keeps the rounded corners
                // while the image loads.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = business.name,
                    modifier = Modifier.fillMaxWidth().height(170.dp).clip(RoundedCornerShape(18.dp)).background(Color(0xFFE2E8F0)),
                    contentScale = ContentScale.Crop
                )
            }
            // Same "Parada #n • range hrs" header as the focused stop in the day preview.
            Text(
                "Parada #${stop.stopNumber} • ${stop.timeRange} hrs",
                color = Color(0xFF059669),
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Text(business.name, color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Black)
            // slotTitle names the slot this stop fills, shown under the business name.
            Text(stop.slotTitle, color = Color(0xFF475569), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            stop.travelTimeLabel?.let { label ->
                Text(label, color = Color(0xFF0369A1), fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            // Up to five lines here, against two on the candidate cards.
            business.description?.takeIf { it.isNotBlank() }?.let { description ->
                Text(description, color = Color(0xFF334155), fontSize = 13.sp, maxLines = 5, overflow = TextOverflow.Ellipsis)
            }
            business.address?.takeIf { it.isNotBlank() }?.let { address ->
                Text("📍 $address", color = TextSecondary, fontSize = 12.sp)
            }
            // BusinessClickAction gets the stop itself; the String passed on to onBusinessClick is
            // chosen inside it.
            Button(
                onClick = BusinessClickAction(stop, onBusinessClick),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF065F46))
            ) {
                Text("Ver ficha del comercio", fontWeight = FontWeight.Black)
            }
            // Swap and repick pass the caller's lambdas through unchanged. Neither receives the
            // stop, so the caller must track which stop the sheet is open for.
            OutlinedButton(onClick = onSwapAlternative, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
                Text("🔄 Cambiar por otra alternativa", color = TextPrimary, fontWeight = FontWeight.Bold)
            }
            OutlinedButton(onClick = onRepick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
                Text("📋 Elegir otra opción de la lista", color = TextPrimary, fontWeight = FontWeight.Bold)
            }
        }
    }
}
