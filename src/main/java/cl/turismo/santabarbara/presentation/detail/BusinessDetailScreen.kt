/*
 * Shows one business: a top bar with back and favourite actions, then either a loading or error
 * placeholder or a LazyColumn of sections for header, photos, hours, route and info, contact
 * buttons, events and reviews. Business data comes from the view model's uiState, while dialog
 * state lives in remembered holders created here and handed to the sections that open each dialog.
 * The lightbox, event detail and review dialogs drawn after the Scaffold follow those holders, and
 * an effect keyed on reviewMessage closes the review form. The private helpers below share card,
 * title and button styling and format hours and social addresses.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.BusinessHour
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.ElectricAzureLight
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.BusinessOpenStatusType
import cl.turismo.santabarbara.utils.evaluateBusinessOpenStatus

/**
 * Business detail (route detail/{businessId}). The view model reads businessId from the saved
 * state, loads the business, its reviews and events, records the metric hits and computes the
 * street route.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BusinessDetailScreen(
    onBackClick: () -> Unit,
    viewModel: BusinessDetailViewModel = hiltViewModel()
) {
    // Kept as a State object rather than a delegated value, because the State itself is handed to
    // BusinessDetailInfoContent, the events and reviews sections and the review dialog.
    val uiState = viewModel.uiState.collectAsState()
    // The Android context goes to the click handlers and section helpers that need it.
    val context = LocalContext.current
    // Shared by the photo row and the lightbox: the open photo's index, -1 while closed.
    val lightboxIndex = remember { mutableIntStateOf(-1) }
    // Event whose detail dialog is open, or null when none is; BusinessEventsSection receives this
    // holder, and the detail dialog is drawn whenever it is non-null.
    val selectedEventForDetail = remember { mutableStateOf<Post?>(null) }
    val showReviewDialog = remember { mutableStateOf(false) }
    // Star rating for the review form, starting at 5. The effect below resets only the comment, so
    // after a review the next dialog opens with the last rating chosen.
    val selectedRating = remember { mutableIntStateOf(5) }
    val commentText = remember { mutableStateOf("") }
    // One snapshot of the state per recomposition; business is a local val, so it smart-casts to
    // non-null after the null check inside the Scaffold.
    val state = uiState.value
    val business = state.business

    // A review accepted by the server closes the dialog and empties the comment; the message
    // stays in the reviews section.
    val reviewMessage = state.reviewMessage
    // The effect restarts only when reviewMessage changes to a different value, and a change to
    // null leaves the dialog and the comment alone.
    LaunchedEffect(reviewMessage) {
        if (reviewMessage != null) {
            showReviewDialog.value = false
            commentText.value = ""
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Detalle",
                        color = TextPrimary,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", tint = TextPrimary)
                    }
                },
                actions = {
                    if (business != null) {
                        // The favourite action is only offered once a business is loaded.
                        IconButton(onClick = { viewModel.toggleFavorite() }) {
                            // Icon, spoken description and tint all switch on isFavorite: a filled
                            // coral heart when set, an outlined one in TextPrimary otherwise.
                            Icon(
                                if (state.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = if (state.isFavorite) "Quitar de favoritos" else "Agregar a favoritos",
                                tint = if (state.isFavorite) ChileCoral else TextPrimary
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = SurfaceLight)
            )
        },
        containerColor = BackgroundLight
    ) { padding ->
        if (business == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                val error = state.businessError
                // The error replaces the spinner only after loading has stopped. While isLoading
                // is true, and also when there is neither an error nor a load in progress, the
                // spinner is shown.
                if (error != null && !state.isLoading) {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(error, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Button(
                            onClick = onBackClick,
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
                        ) {
                            Text("Volver")
                        }
                    }
                } else {
                    CircularProgressIndicator(color = BiobioGreen)
                }
            }
            // Leaving the content lambda here means the sections below are built only with a
            // non-null business.
            return@Scaffold
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(top = 12.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { DetailHeader(business) }
            // The photo section is left out for a business without images; its title shows the
            // count, e.g. "Fotos (3)".
            if (business.images.isNotEmpty()) {
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        SectionTitle("Fotos (${business.images.size})")
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            content = ImageRowContent(business.images, viewModel, lightboxIndex)
                        )
                    }
                }
            }
            item { OpeningHoursCard(business) }
            item {
                DetailCard {
                    // The notice shows only while the route is loading and no earlier route
                    // exists; a reload with a route already present keeps showing that route
                    // without the notice.
                    if (state.routeLoading && state.route == null) {
                        Text(
                            "Calculando ruta…",
                            modifier = Modifier.padding(start = 10.dp, top = 10.dp),
                            color = TextSecondary,
                            fontSize = 12.sp
                        )
                    }
                    // Gets the route separately from the State object it also receives, plus the
                    // view model and context for its own actions.
                    BusinessDetailInfoContent(business, state.route, uiState, viewModel, context)
                }
            }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SectionTitle("Contacto y redes")
                    // The contact buttons scroll sideways, since the row can hold up to eight
                    // buttons.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        if (!business.phone.isNullOrBlank()) {
                            ActionButton("Llamar", Icons.Filled.Call, BiobioGreen, CallClick(viewModel, business, context))
                        }
                        // WhatsApp is offered when either a WhatsApp number or a phone is set, so
                        // a business with only a phone still gets the button.
                        if (!business.whatsapp.isNullOrBlank() || !business.phone.isNullOrBlank()) {
                            ActionButton("WhatsApp", Icons.Filled.Chat, Color(0xFF25D366), WhatsAppClick(viewModel, business, context))
                        }
                        // Google Maps and Waze are always shown, with no check on the business's
                        // data.
                        ActionButton("Google Maps", null, CordilleraBlue, MapNavigationClick(viewModel, context, business))
                        ActionButton("Waze", null, Color(0xFF33CCFF), WazeNavigationClick(viewModel, context, business))
                        if (!business.website.isNullOrBlank()) {
                            ActionButton("Sitio web", null, ElectricAzure, WebsiteClick(viewModel, context, business))
                        }
                        // Instagram, Facebook and TikTok each appear only for a non-blank value;
                        // the address is built by socialUrl with that network's profile base.
                        business.instagram?.takeIf { it.isNotBlank() }?.let {
                            ActionButton("Instagram", null, Color(0xFFC13584), InstagramClick(viewModel, context, socialUrl(it, "https://www.instagram.com/")))
                        }
                        business.facebook?.takeIf { it.isNotBlank() }?.let {
                            ActionButton("Facebook", null, Color(0xFF1877F2), FacebookClick(viewModel, context, socialUrl(it, "https://www.facebook.com/")))
                        }
                        business.tiktok?.takeIf { it.isNotBlank() }?.let {
                            // The TikTok base ends in "@" and socialUrl strips one leading "@"
                            // from the handle, so "@tienda" and "tienda" both give a single "@" in
                            // the address.
                            ActionButton("TikTok", null, Color(0xFF111111), TikTokClick(viewModel, context, socialUrl(it, "https://www.tiktok.com/@")))
                        }
                    }
                }
            }
            item { BusinessEventsSection(uiState, selectedEventForDetail) }
            item {
                // Opening the form first calls clearReviewMessages and then shows the dialog.
                BusinessReviewsSection(uiState) {
                    viewModel.clearReviewMessages()
                    showReviewDialog.value = true
                }
            }
        }
    }

    // Photo lightbox over the whole screen, at the index the photo row wrote.
    val images = business?.images.orEmpty()
    // -1 is not a valid index, so getOrNull returns null and no lightbox is drawn; an index past
    // the end of the image list also gives null.
    val openIndex = lightboxIndex.intValue
    val openImage = images.getOrNull(openIndex)
    // Both the business and a photo at openIndex must exist; dismissing writes -1 back, which
    // hides the dialog on the next recomposition.
    if (business != null && openImage != null) {
        Dialog(
            onDismissRequest = { lightboxIndex.intValue = -1 },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            LightboxSlideContent(openImage, openIndex, images, lightboxIndex, business)
        }
    }

    // The event dialog is drawn while an event is selected, and it receives business even when
    // that is null.
    selectedEventForDetail.value?.let { event ->
        Dialog(
            onDismissRequest = ClearSelectedEventAction(selectedEventForDetail),
            properties = DialogProperties(usePlatformDefaultWidth = false),
            content = { EventDetailCardContent(event, selectedEventForDetail, context, business)() }
        )
    }

    // The review dialog receives the holders themselves, so any rating, comment or visibility
    // change it writes persists here between openings.
    if (showReviewDialog.value) {
        ReviewDialog(showReviewDialog, uiState, viewModel, selectedRating, commentText)
    }
}

/**
 * Lays out the business name, badges, category chips, location, reference and description; each
 * optional piece is left out when missing or blank.
 */
@Composable
private fun DetailHeader(business: Business) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(business.name, color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
        // Badges are joined with two spaces: a verified, featured business shows "✔ Verificado  ★
        // Destacado", and only one badge shows when only one flag is set.
        if (business.isVerified || business.isFeatured) {
            Text(
                listOfNotNull(
                    "✔ Verificado".takeIf { business.isVerified },
                    "★ Destacado".takeIf { business.isFeatured }
                ).joinToString("  "),
                color = BiobioGreen,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
        if (business.categories.isNotEmpty()) {
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Categories with a parentId are drawn as subcategories on ElectricAzureLight, and
                // top-level ones use SurfaceLight; CategoryLabel also receives the flag.
                business.categories.forEach { category ->
                    val isSub = category.parentId != null
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = if (isSub) ElectricAzureLight else SurfaceLight,
                        border = BorderStroke(1.dp, BorderLight)
                    ) {
                        CategoryLabel(category, isSub)
                    }
                }
            }
        }
        // Null or blank parts are dropped before joining, so an address with no commune gives just
        // the address, with no dangling comma.
        val place = listOfNotNull(
            business.address?.takeIf { it.isNotBlank() },
            business.communeName?.takeIf { it.isNotBlank() }
        ).joinToString(", ")
        // When both parts are missing the joined text is empty and the location line is hidden.
        if (place.isNotBlank()) {
            Text("📍 $place", color = TextSecondary, fontSize = 13.sp)
        }
        business.reference?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = TextSecondary, fontSize = 12.sp)
        }
        business.description?.takeIf { it.isNotBlank() }?.let {
            Text(it, color = TextPrimary, fontSize = 14.sp)
        }
    }
}

/**
 * Indexed by BusinessHour.dayOfWeek, with 0 as Sunday through 6 as Saturday.
 */
private val dayNames = listOf("Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado")

@Composable
private fun OpeningHoursCard(business: Business) {
    val status = evaluateBusinessOpenStatus(business.hours, business.isSeasonalClosed, business.seasonalReopenInfo)
    // The when has no else branch, so adding a BusinessOpenStatusType constant fails to compile
    // until it gets a colour here.
    val statusColor = when (status.statusType) {
        BusinessOpenStatusType.OPEN -> BiobioGreen
        BusinessOpenStatusType.CLOSED_SEASONAL -> ChileCoral
        BusinessOpenStatusType.CLOSED_SCHEDULE -> Color(0xFFDC2626)
        BusinessOpenStatusType.NO_SCHEDULE -> TextSecondary
    }
    DetailCard {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Horario de atención", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A coloured 8dp dot before the status label, in the same colour as the text.
                    Surface(modifier = Modifier.size(8.dp), shape = CircleShape, color = statusColor, content = {})
                    Spacer(Modifier.width(6.dp))
                    Text(status.detailedLabel, color = statusColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
            // Monday first and Sunday last.
            business.hours.sortedWith(DayOfWeekComparator()).forEach { hour ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // A dayOfWeek outside 0 to 6 falls back to "Día " plus the number, e.g. "Día
                    // 7".
                    Text(dayNames.getOrElse(hour.dayOfWeek) { "Día ${hour.dayOfWeek}" }, color = TextPrimary, fontSize = 13.sp)
                    Text(hourRangeText(hour), color = TextSecondary, fontSize = 13.sp)
                }
            }
        }
    }
}

/**
 * isClosed wins over any times. Otherwise each time is cut to its first five characters, so
 * "09:00:00" to "18:30:00" reads "09:00 - 18:30", and a missing or blank time on either side gives
 * "Sin horario".
 */
private fun hourRangeText(hour: BusinessHour): String {
    if (hour.isClosed) return "Cerrado"
    val open = hour.openTime?.take(5)
    val close = hour.closeTime?.take(5)
    return if (open.isNullOrBlank() || close.isNullOrBlank()) "Sin horario" else "$open - $close"
}

/**
 * Shared section card, inset 16dp from the screen edges; Card lays its content out in a column, so
 * several children passed here stack vertically.
 */
@Composable
private fun DetailCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        border = BorderStroke(1.dp, BorderLight)
    ) {
        content()
    }
}

/**
 * Section heading with the same 16dp inset as the cards.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = TextPrimary,
        fontSize = 17.sp,
        fontWeight = FontWeight.ExtraBold
    )
}

/**
 * Outlined button whose border, icon tint and label all take one colour; the icon and its 6dp
 * spacer are omitted when icon is null.
 */
@Composable
private fun ActionButton(label: String, icon: ImageVector?, color: Color, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, color),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
        }
        Text(label, color = color, fontWeight = FontWeight.Bold, fontSize = 13.sp)
    }
}

// A handle such as "@santapp" becomes the profile address; a value that already looks like an
// address is kept and IntentUtils.openUrl adds the scheme if missing.
private fun socialUrl(value: String, profileBase: String): String =
    if (value.contains(".")) value.trim() else profileBase + value.trim().removePrefix("@")
