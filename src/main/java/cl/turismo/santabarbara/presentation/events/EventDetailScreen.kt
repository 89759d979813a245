/*
 * Renders the detail view for one event from the view model's UI state, choosing between a loading
 * spinner, a not-found message with a back button, and a scrolling list of section composables.
 * Before the list is built, the screen works out its inputs: a remembered photo list, a clamped
 * photo index, destination coordinates and display text with fallbacks, a remembered distance
 * estimate, and a preferred contact number. One photo index state is shared by the hero section,
 * the gallery thumbnails and the full-screen lightbox dialog, so any of them can change which
 * photo the others show. formatFullEventDate turns an ISO timestamp into a Spanish
 * day-month-year-time label, or falls back to the start of the raw string.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.presentation.events.EventDetailScreenSlots.backButtonLabel
import cl.turismo.santabarbara.presentation.events.EventDetailScreenSlots.lightboxCloseIcon
import cl.turismo.santabarbara.presentation.events.EventDetailScreenSlots.nextPhotoIcon
import cl.turismo.santabarbara.presentation.events.EventDetailScreenSlots.previousPhotoIcon
import cl.turismo.santabarbara.presentation.map.evaluateEventState
import cl.turismo.santabarbara.presentation.map.parseIsoTimestamp
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.utils.calculateVehicularDistanceMeters
import cl.turismo.santabarbara.utils.formatVehicularDistance
import coil.compose.AsyncImage
import java.util.Calendar
import java.util.Locale

/**
 * Both the photo index and the lightbox flag live here rather than in the view model, so they
 * survive recomposition but reset when the composable leaves composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventDetailScreen(
    onBackClick: () -> Unit,
    onBusinessClick: (String) -> Unit,
    viewModel: EventDetailViewModel = hiltViewModel()
) {
    // collectAsState recomposes this function on every new UI state, so all values derived below
    // are recalculated from the latest event.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Raw index set by thumbnails and lightbox arrows; it can point past the end if the photo list
    // shrinks, which is why reads go through safePhotoIdx.
    var selectedPhotoIdx by remember { mutableIntStateOf(0) }
    // Set to true through the callback passed to the hero section and back to false by the
    // dialog's dismiss request or close button.
    var showLightbox by remember { mutableStateOf(false) }

    val event = state.event
    // Keyed on the event, so the photo list is rebuilt only when a different event value arrives;
    // a null event gives an empty list.
    val allPhotos = remember(event) {
        event?.allPhotos() ?: emptyList()
    }
    
    // Clamps the raw index into range, e.g. index 4 with three photos becomes 2; the empty branch
    // is needed because coerceIn(0, -1) throws when the minimum exceeds the maximum.
    val safePhotoIdx = if (allPhotos.isNotEmpty()) {
        selectedPhotoIdx.coerceIn(0, allPhotos.lastIndex)
    } else {
        0
    }
    // Null when there are no photos, which also keeps the lightbox dialog from being shown.
    val currentFullPhotoUrl = allPhotos.getOrNull(safePhotoIdx)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { eventDetailTitle(event) },
                navigationIcon = { eventDetailNavigationIcon(onBackClick) },
                actions = {
                    eventDetailActions(event, context)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = SurfaceLight)
            )
        },
        containerColor = BackgroundLight
    ) { paddingValues ->
        if (state.isLoading) {
            // Loading is checked first, so the spinner shows even if an old event or error message
            // is still in the state.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = BiobioGreen)
            }
        } else if (event == null) {
            // Reached only when loading has finished and there is no event; the view model's error
            // message is shown if present, otherwise a fixed not-found text.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Icon(
                    imageVector = Icons.Default.EventBusy,
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    tint = Color(0xFF94A3B8)
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = state.errorMessage ?: "Evento no encontrado",
                    fontSize = 15.sp,
                    color = TextPrimary,
                    fontWeight = FontWeight.Bold
                )
                
                Spacer(modifier = Modifier.height(16.dp))
                Button(
                    onClick = onBackClick,
                    colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    // Receives the Button's RowScope so the label can use row-scoped modifiers.
                    backButtonLabel(this)
                }
            }
        } else {
            // Remembered on the two dates only, so the status is computed again when either date
            // changes, not as time passes while the screen stays open.
            val timeStatus = remember(event.startDate, event.endDate) {
                evaluateEventState(event.startDate, event.endDate)
            }
            // Any state string other than these two leaves both flags false.
            val isLive = timeStatus.state == "LIVE"
            val isSoon = timeStatus.state == "SOON"
            // A single coordinate is not enough to count as a location; both latitude and
            // longitude must be present, or a non-blank name or address.
            val hasLocation = !event.locationName.isNullOrBlank() ||
                !event.locationAddress.isNullOrBlank() ||
                (event.latitude != null && event.longitude != null)
            
            // Destination: event location, then business location, then default Santa Bárbara coordinates
            val destLat = event.latitude ?: event.businessLatitude ?: -37.6688
            // Latitude and longitude fall back independently, so an event with only a latitude is
            // paired with the business longitude, or the default if that is null.
            val destLng = event.longitude ?: event.businessLongitude ?: -72.0210

            // Blank strings are skipped like nulls, e.g. a locationName of spaces with
            // businessName "Café" yields "Café".
            val displayLocationName = event.locationName?.takeIf { it.isNotBlank() }
                ?: event.businessName?.takeIf { it.isNotBlank() }
                ?: "Santa Bárbara, Región del Biobío"
            // The last fallback builds the address from the business commune name, used as-is when
            // non-null, or the default town name.
            val displayAddress = event.locationAddress?.takeIf { it.isNotBlank() }
                ?: event.businessAddress?.takeIf { it.isNotBlank() }
                ?: "${event.businessCommuneName ?: "Santa Bárbara"}, Región del Biobío"

            val startLat = state.userLat
            val startLng = state.userLng

            // Recomputed only when one of the four coordinates changes, so recompositions from
            // photo or lightbox state do not repeat the distance calculation.
            val mapsDistMeters = remember(startLat, startLng, destLat, destLng) {
                calculateVehicularDistanceMeters(startLat, startLng, destLat, destLng)
            }
            // Keyed on the distance alone, so the label is rebuilt only when the remembered
            // distance changes.
            val mapsTimeStr = remember(mapsDistMeters) {
                formatVehicularDistance(mapsDistMeters)
            }
            
            // Priority is the event's own phone, then the business WhatsApp, then the business
            // phone; null if every one is null or blank.
            val contactNumber = event.contactPhone?.takeIf { it.isNotBlank() }
                ?: event.businessWhatsapp?.takeIf { it.isNotBlank() }
                ?: event.businessPhone?.takeIf { it.isNotBlank() }

            // Items appear in this fixed order; the bottom content padding keeps the last section
            // clear of the screen edge.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentPadding = PaddingValues(bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // The hero gets both the clamped and the raw index plus a setter for the lightbox
                // flag, so it can open the dialog on the current photo.
                item {
                    EventDetailHeroSection(
                        event = event,
                        currentFullPhotoUrl = currentFullPhotoUrl,
                        allPhotos = allPhotos,
                        showLightbox = { showLightbox = it },
                        isLive = isLive,
                        isSoon = isSoon,
                        timeStatus = timeStatus,
                        safePhotoIdx = safePhotoIdx,
                        selectedPhotoIdx = selectedPhotoIdx
                    )
                }

                item {
                    EventDetailBasicInfoSection(event = event)
                }

                item {
                    EventDetailStateInfoSection(
                        event = event,
                        isLive = isLive,
                        isSoon = isSoon
                    )
                }

                // The gallery appears only with two or more photos; a thumbnail click writes the
                // raw index, which is clamped on the next recomposition.
                if (allPhotos.size > 1) {
                    item {
                        EventDetailGallerySection(
                            allPhotos = allPhotos,
                            safePhotoIdx = safePhotoIdx,
                            onThumbnailClick = { selectedPhotoIdx = it }
                        )
                    }
                }

                item {
                    EventDetailDescriptionSection(event = event)
                }

                item {
                    EventDetailMapsSection(
                        event = event,
                        hasLocation = hasLocation,
                        locationName = displayLocationName,
                        locationAddress = displayAddress,
                        destLat = destLat,
                        destLng = destLng,
                        mapsTimeStr = mapsTimeStr
                    )
                }

                item {
                    EventDetailContactSection(
                        event = event,
                        contactNumber = contactNumber,
                        context = context
                    )
                }

                item {
                    EventDetailBusinessSection(
                        event = event,
                        onBusinessClick = onBusinessClick
                    )
                }
            }
        }
    }

    // Full-screen Photo Lightbox Dialog
    if (showLightbox && currentFullPhotoUrl != null) {
        // Placed outside the Scaffold so it overlays the whole screen; turning off the platform
        // default width lets the black Box fill the display.
        Dialog(
            onDismissRequest = { showLightbox = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.95f)),
                contentAlignment = Alignment.TopStart
            ) {
                // Top banner with controls
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .align(Alignment.TopCenter),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // One-based counter, e.g. index 0 of 3 reads "1 de 3 fotos", and a single
                    // photo uses the singular "foto".
                    Text(
                        text = "${safePhotoIdx + 1} de ${allPhotos.size} ${if (allPhotos.size == 1) "foto" else "fotos"}",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    IconButton(
                        onClick = { showLightbox = false },
                        modifier = Modifier
                            .size(36.dp)
                            .background(Color.White.copy(alpha = 0.20f), CircleShape)
                    ) {
                        // Closing here sets the same flag as dismissing the dialog by back press
                        // or outside tap.
                        lightboxCloseIcon()
                    }
                }

                // Large image
                AsyncImage(
                    model = currentFullPhotoUrl,
                    contentDescription = event?.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.78f)
                        .align(Alignment.Center),
                    contentScale = ContentScale.Fit
                )

                // Navigational arrows in lightbox
                if (allPhotos.size > 1) {
                    // Prev
                    IconButton(
                        onClick = {
                            selectedPhotoIdx = if (safePhotoIdx == 0) allPhotos.lastIndex else safePhotoIdx - 1
                        },
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .size(44.dp)
                            .background(Color.Black.copy(alpha = 0.60f), CircleShape)
                            .align(Alignment.CenterStart)
                    ) {
                        // The click wraps around: from index 0 it jumps to the last photo,
                        // otherwise it steps back one from the clamped index.
                        previousPhotoIcon()
                    }

                    // Next
                    IconButton(
                        onClick = {
                            selectedPhotoIdx = if (safePhotoIdx == allPhotos.lastIndex) 0 else safePhotoIdx + 1
                        },
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(44.dp)
                            .background(Color.Black.copy(alpha = 0.60f), CircleShape)
                            .align(Alignment.CenterEnd)
                    ) {
                        // The click wraps around: from the last index it returns to 0, otherwise
                        // it steps forward one from the clamped index.
                        nextPhotoIcon()
                    }
                }
            }
        }
    }
}

/**
 * When parseIsoTimestamp returns null the raw input is cut to its first 16 characters, or returned
 * whole if shorter, instead of failing.
 */
internal fun formatFullEventDate(isoString: String): String {
    val millis = parseIsoTimestamp(isoString) ?: return isoString.take(16)

    // Calendar.getInstance uses the device's default time zone, so the shown day and hour follow
    // the device zone rather than any offset in the string.
    val calendar = Calendar.getInstance().apply { timeInMillis = millis }
    
    // Calendar.MONTH is zero-based with January as 0, so it indexes this array directly; getOrElse
    // gives an empty name for any index outside 0 to 11.
    val months = arrayOf("Ene", "Feb", "Mar", "Abr", "May", "Jun", "Jul", "Ago", "Sep", "Oct", "Nov", "Dic")
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    val month = months.getOrElse(calendar.get(Calendar.MONTH)) { "" }
    val year = calendar.get(Calendar.YEAR)
    // Locale.US keeps the digits ASCII whatever the device locale, and %02d pads single digits,
    // e.g. 7 becomes "07".
    val hour = String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY))
    val rawMinute = calendar.get(Calendar.MINUTE)
    val minute = String.format(Locale.US, "%02d", rawMinute)

    // The day is not padded while hour and minute are, e.g. day 5, month index 2, 9:05 gives "5
    // Mar", the year, then "• 09:05 hrs".
    return "$day $month $year • $hour:$minute hrs"
}
