/*
 * Lays out the sections of the event detail screen from a Post plus values passed in by the
 * caller, such as the photo list, the clamped photo index, the live and soon flags and the
 * resolved destination. Each section is a stateless composable that either draws its part or
 * returns early and emits nothing when its data is missing or blank. Photo selection runs in both
 * directions: the hero and the gallery only read safePhotoIdx, the gallery reports taps through
 * onThumbnailClick, and the hero asks for the lightbox through showLightbox(true). The contact and
 * business actions go out through IntentUtils or the onBusinessClick callback.
 */
package cl.turismo.santabarbara.presentation.events

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.map.EventVisualInfo
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.CordilleraBlueLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.IntentUtils
import coil.compose.AsyncImage

/**
 * The current photo (a tap opens the lightbox), the time badge and the photo counter. Without a
 * photo a placeholder icon is shown. Only the clamped safePhotoIdx is read for display.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun EventDetailHeroSection(
    event: Post,
    currentFullPhotoUrl: String?,
    allPhotos: List<String>,
    showLightbox: (Boolean) -> Unit,
    isLive: Boolean,
    isSoon: Boolean,
    timeStatus: EventVisualInfo,
    safePhotoIdx: Int,
    selectedPhotoIdx: Int,
) {
    // The box is fixed at 240dp tall, so the header keeps the same height whether it holds the
    // photo or the placeholder icon, and the light background shows behind the icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .background(CordilleraBlueLight)
    ) {
        // Only a null URL falls back to the placeholder; any non-null string is handed to
        // AsyncImage.
        if (currentFullPhotoUrl != null) {
            // Crop fills the whole box and trims what overflows. The click handler sits on the
            // image alone, so the lightbox can only be opened when a photo URL exists.
            AsyncImage(
                model = currentFullPhotoUrl,
                contentDescription = event.title,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { showLightbox(true) },
                contentScale = ContentScale.Crop
            )
        } else {
            // Alignment.Center comes from the Box scope and centres the 64dp icon in the 240dp
            // header.
            Icon(
                imageVector = Icons.Default.Event,
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.Center),
                tint = CordilleraBlue
            )
        }
        // The badge shows while the event is live, about to start or starting today.
        if (timeStatus.badgeText != null) {
            Surface(
                modifier = Modifier
                    .padding(12.dp)
                    .align(Alignment.TopStart),
                shape = RoundedCornerShape(8.dp),
                color = when {
                    // The when checks isLive first, so if both flags are true the badge takes the
                    // live color. If neither is true, for example an event that only starts later
                    // today, the badge falls through to CordilleraBlue.
                    isLive -> Color(0xFFDC2626)
                    isSoon -> ChileCoral
                    else -> CordilleraBlue
                }
            ) {
                Text(
                    timeStatus.badgeText,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Black
                )
            }
        }
        // A single photo gets no counter, since "1/1" would add nothing.
        if (allPhotos.size > 1) {
            Surface(
                modifier = Modifier
                    .padding(12.dp)
                    .align(Alignment.BottomEnd),
                shape = RoundedCornerShape(8.dp),
                color = Color.Black.copy(alpha = 0.55f)
            ) {
                // The counter is 1-based. For example, with safePhotoIdx 0 and three photos it
                // reads "1/3". It relies on safePhotoIdx lying within 0 until allPhotos.size.
                Text(
                    "${safePhotoIdx + 1}/${allPhotos.size}",
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Type, title and organiser, then the dates card when the event has a date.
 */
@Composable
internal fun EventDetailBasicInfoSection(event: Post) {
    // The outer column spaces the heading block 10dp from the dates card. The inner column packs
    // type, title and organiser at 4dp.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Matching runs on the lowercased type, and Kotlin's lowercase() uses the root locale,
            // so "Promo" and "PROMO" both give "PROMOCIÓN". An unknown type is shown uppercased as
            // it is, for example "taller" becomes "TALLER".
            Text(
                text = when (event.type.lowercase()) {
                    "evento" -> "EVENTO"
                    "promo" -> "PROMOCIÓN"
                    "noticia" -> "NOTICIA"
                    "aviso" -> "AVISO"
                    else -> event.type.uppercase()
                },
                color = ElectricAzure,
                fontSize = 11.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 0.6.sp
            )
            Text(event.title, color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            // A blank business name is dropped the same as null, so no bare "Organiza: " line
            // appears.
            event.businessName?.takeIf { it.isNotBlank() }?.let {
                Text("Organiza: $it", color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }
        }
        // The card needs only one of the two dates, so an event with just an end date still shows
        // it.
        if (!event.startDate.isNullOrBlank() || !event.endDate.isNullOrBlank()) {
            EventDatesItem(event)
        }
    }
}

/**
 * A banner for a live or soon-starting event; other events show nothing here.
 */
@Composable
internal fun EventDetailStateInfoSection(event: Post, isLive: Boolean, isSoon: Boolean) {
    // An event that is neither live nor soon leaves this composable without emitting anything.
    if (!isLive && !isSoon) return
    // Live names the end, soon names the start; either line is dropped when its date is missing.
    val title = if (isLive) "Evento en curso" else "Comienza pronto"
    val detail = if (isLive) {
        event.endDate?.takeIf { it.isNotBlank() }?.let { "Termina: ${formatFullEventDate(it)}" }
    } else {
        event.startDate?.takeIf { it.isNotBlank() }?.let { "Inicio: ${formatFullEventDate(it)}" }
    }
    // One accent drives the title color, the 10% fill and the 40% border, so changing it recolors
    // the whole banner.
    val accent = if (isLive) Color(0xFFDC2626) else ChileCoral
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(14.dp),
        color = accent.copy(alpha = 0.10f),
        border = BorderStroke(1.dp, accent.copy(alpha = 0.4f))
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(title, color = accent, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
            // With the relevant date missing, the banner keeps only its title line.
            if (detail != null) {
                Text(detail, color = TextPrimary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Thumbnail strip; the thumbnail at safePhotoIdx is outlined and a tap reports its index.
 */
@Composable
internal fun EventDetailGallerySection(
    allPhotos: List<String>,
    safePhotoIdx: Int,
    onThumbnailClick: (Int) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            "Galería (${allPhotos.size} fotos)",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index given to onThumbnailClick is the thumbnail's position in allPhotos. If
            // safePhotoIdx is outside that range, no thumbnail is outlined.
            itemsIndexed(allPhotos) { index, url ->
                val isSelected = index == safePhotoIdx
                // Both border width and color follow isSelected. For example, with safePhotoIdx 2
                // the third 86x60dp tile gets a 2.5dp ElectricAzure border and the others get 1dp
                // BorderLight.
                Surface(
                    modifier = Modifier
                        .size(86.dp, 60.dp)
                        .clickable { onThumbnailClick(index) },
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(
                        width = if (isSelected) 2.5.dp else 1.dp,
                        color = if (isSelected) ElectricAzure else BorderLight,
                    ),
                ) {
                    // The thumbnail is drawn inside the Surface, which clips its content to the
                    // 12dp rounded shape under the border.
                    PhotoThumbnail(index, url)
                }
            }
        }
    }
}

/**
 * The description, then the schedule and additional information when the event has them.
 */
@Composable
internal fun EventDetailDescriptionSection(event: Post) {
    // The summary is always present. The schedule and additional-info items are added only when
    // their text is non-blank, all spaced 14dp apart.
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        EventSummaryItem(event)
        if (!event.scheduleInfo.isNullOrBlank()) {
            EventScheduleItem(event)
        }
        if (!event.additionalInfo.isNullOrBlank()) {
            EventAdditionalInfoItem(event)
        }
    }
}

/**
 * The place card: name, address, distance from the user and the Google Maps and Waze actions
 * toward destLat/destLng.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun EventDetailMapsSection(
    event: Post,
    hasLocation: Boolean,
    locationName: String,
    locationAddress: String,
    destLat: Double,
    destLng: Double,
    mapsTimeStr: String,
) {
    // hasLocation is forwarded as hasCustomLocation and mapsTimeStr as distanceLabel. The context
    // is read here from LocalContext, so callers don't pass one in.
    EventLocationItem(
        locationTitle = locationName,
        locationAddress = locationAddress,
        distanceLabel = mapsTimeStr,
        hasCustomLocation = hasLocation,
        context = LocalContext.current,
        effectiveLat = destLat,
        effectiveLng = destLng,
    )
}

/**
 * WhatsApp and call buttons, both shown only when a contact number exists.
 */
@Composable
internal fun EventDetailContactSection(event: Post, contactNumber: String?, context: Context) {
    // The isNullOrBlank contract lets the compiler treat contactNumber as a non-null String in the
    // click lambdas below. A null or blank number hides both buttons together.
    if (contactNumber.isNullOrBlank()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each button takes weight 1f, so the two split the row width equally after the 8dp gap.
        // WhatsApp also receives the event title, while the call action gets only the number.
        Button(
            onClick = { IntentUtils.openWhatsApp(context, contactNumber, event.title) },
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF16A34A)),
            shape = RoundedCornerShape(14.dp),
            content = EventDetailScreenSlots.whatsAppButtonContent
        )
        OutlinedButton(
            onClick = { IntentUtils.makePhoneCall(context, contactNumber) },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(14.dp),
            content = EventDetailScreenSlots.callButtonContent
        )
    }
}

/**
 * Link to the hosting business; a blank business id hides it.
 */
@Composable
internal fun EventDetailBusinessSection(event: Post, onBusinessClick: (String) -> Unit) {
    // businessId is a non-null String here. A blank id hides the button, so onBusinessClick is
    // never called with it.
    if (event.businessId.isBlank()) return
    Button(
        onClick = { onBusinessClick(event.businessId) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(48.dp),
        colors = ButtonDefaults.buttonColors(containerColor = CordilleraBlue),
        shape = RoundedCornerShape(14.dp)
    ) {
        Icon(
            imageVector = Icons.Default.Storefront,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        // The fallback label applies only when businessName is null. Ellipsis with maxLines = 1
        // keeps a long name inside the 48dp-high button.
        Text(
            text = "Ver Ficha de ${event.businessName ?: "Comercio Anfitrión"}",
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
