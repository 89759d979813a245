/*
 * Builds the emergency (SOS) screen. It shows a list of emergency services, taken from the view
 * model's remote list when that list is non-empty and from a built-in catalog otherwise. It also
 * tracks the user's position in shared Compose state. SosScreen owns three states (permission
 * granted, locating in progress, current location) and passes them, with the permission launcher,
 * to SosLazyColumnContent, which renders the list. refreshGpsLocation writes into those same states from
 * asynchronous location callbacks, so it only does work once permission is known to be granted.
 * EmergencyServiceCard draws one service and reports taps through callbacks, and
 * formatDmsCoordinates turns decimal coordinates into degree-minute-second text.
 */
package cl.turismo.santabarbara.presentation.sos

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forest
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.Terrain
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.Locale

// Uses the explicit hex color when valid, otherwise a color derived from the icon key
private fun parseEmergencyColor(hex: String?, iconKey: String?): Color {
    // A null, empty or whitespace-only hex skips parsing entirely. A malformed one makes
    // parseColor throw, the empty catch swallows the exception, and control falls through to the
    // key-based mapping, so a bad value from the server never crashes the screen.
    if (!hex.isNullOrBlank()) {
        try {
            return Color(android.graphics.Color.parseColor(hex.trim()))
        } catch (_: Exception) {
        }
    }
    // Keys are lowercased with Locale.ROOT so matching does not depend on the device language; for
    // example "HOSPITAL" and "Hospital" both hit the hospital branch. A null key or an unknown key
    // lands in the else branch and gets the default color.
    return when (iconKey?.lowercase(Locale.ROOT)) {
        "carabineros" -> Color(0xFF15803D)
        "seguridad" -> Color(0xFF0284C7)
        "rescue" -> Color(0xFF1E40AF)
        "hospital" -> Color(0xFFDC2626)
        "pdi" -> Color(0xFF1E40AF)
        "conaf" -> Color(0xFFB45309)
        "bomberos" -> Color(0xFFD97706)
        else -> Color(0xFFDC2626)
    }
}

/**
 * Uses the same key set as parseEmergencyColor, so a remote entry's icon and fallback color stay
 * paired. A null or unrecognised key, for example "police", yields the generic phone icon.
 */
private fun parseEmergencyIcon(key: String?): ImageVector {
    return when (key?.lowercase(Locale.ROOT)) {
        "carabineros" -> Icons.Default.Shield
        "seguridad" -> Icons.Default.SupportAgent
        "rescue" -> Icons.Default.Terrain
        "hospital" -> Icons.Default.LocalHospital
        "pdi" -> Icons.Default.Search
        "conaf" -> Icons.Default.Forest
        "bomberos" -> Icons.Default.LocalFireDepartment
        else -> Icons.Default.Phone
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SosScreen(
    onBackClick: () -> Unit = {},
    viewModel: SosViewModel = hiltViewModel()
) {
    // The context is captured once and shared with the permission callback, refreshGpsLocation and
    // the list items, so all of them act on the same Activity context.
    val context = LocalContext.current
    // This is observed as State so that a new remote list re-keys displayedServices below and
    // triggers recomposition.
    val remoteEmergencies = viewModel.remoteEmergencies.collectAsState()

    // 1. Permission tracking of GPS Location
    val hasLocationPermission = remember {
        // The permission counts as granted if either fine or coarse location is granted. The check
        // runs only when this state is first remembered, not on every recomposition.
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        )
    }

    // Holds the best fix known so far. It stays null until a location source answers, and
    // refreshGpsLocation fills it from several sources.
    val currentLocation = remember { mutableStateOf<Location?>(null) }
    // Set to true when a refresh starts. Whichever fused or native callback finishes first sets it
    // back to false.
    val isLocating = remember { mutableStateOf(false) }

    // Requests fine and coarse location together. Granting either one is enough, matching the
    // initial check above.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val granted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        // Writing this state also changes the key of the LaunchedEffect below, so that effect
        // reruns whenever the value flips.
        hasLocationPermission.value = granted
        if (granted) {
            // Starts fetching a location as soon as the user grants access inside the system
            // dialog.
            refreshGpsLocation(context, hasLocationPermission, isLocating, currentLocation)
        } else {
            // On denial the state stays false, so the LaunchedEffect key does not change and the
            // dialog is not launched again in a loop.
            Toast.makeText(context, "Activa el GPS para obtener tus coordenadas exactas de rescate.", Toast.LENGTH_LONG).show()
        }
    }

    // Ask permissions and start getting fix
    LaunchedEffect(hasLocationPermission.value) {
        // Runs on first composition and again each time the permission value changes. An
        // already-granted app skips the dialog and goes straight to fetching a location.
        if (hasLocationPermission.value) {
            refreshGpsLocation(context, hasLocationPermission, isLocating, currentLocation)
        } else {
            // With no permission the system dialog is launched immediately on entering the screen.
            // Its result comes back through the launcher callback above.
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    // 2. Default local emergency catalog
    val defaultServices = remember {
        // Built once per composition and never refreshed. Entries with a null shortCode, a null
        // phone, or a null latitude or longitude simply get no matching button in
        // EmergencyServiceCard.
        listOf(
            EmergencyServiceItem(
                id = "hospital_samu",
                title = "Hospital de Santa Bárbara & SAMU",
                subtitle = "Urgencias Médicas 24/7 • Hospital de la Familia y la Comunidad",
                badge = "SALUD & RESCATE VITAL",
                shortCode = "131",
                localPhone = "+56432332812",
                localPhoneLabel = "Urgencias (43 233 2812)",
                secondaryPhone = "+56432332770",
                secondaryPhoneLabel = "Mesa Central (43 233 2770)",
                address = "Salamanca S/N, Santa Bárbara",
                lat = -37.66450,
                lng = -72.01850,
                accentColor = Color(0xFFDC2626),
                icon = Icons.Default.LocalHospital
            ),
            EmergencyServiceItem(
                id = "carabineros",
                title = "Carabineros • 4ª Comisaría Santa Bárbara",
                subtitle = "Emergencias Policiales, Accidentes en Ruta y Extravíos",
                badge = "ORDEN Y SEGURIDAD",
                shortCode = "133",
                localPhone = "+56432243106",
                localPhoneLabel = "Comisaría (43 224 3106)",
                address = "Arturo Prat #179, Santa Bárbara",
                lat = -37.66820,
                lng = -72.02210,
                accentColor = Color(0xFF15803D),
                icon = Icons.Default.Shield
            ),
            EmergencyServiceItem(
                id = "bomberos",
                title = "Cuerpo de Bomberos de Santa Bárbara",
                subtitle = "Rescate Vehicular, Acuático (Río Biobío) e Incendios",
                badge = "RESCATE & BOMBEROS",
                shortCode = "132",
                localPhone = "+56432581201",
                localPhoneLabel = "Cuartel (43 258 1201)",
                address = "Manuel Rodríguez #031, Santa Bárbara",
                lat = -37.66910,
                lng = -72.02050,
                accentColor = Color(0xFFD97706),
                icon = Icons.Default.LocalFireDepartment
            ),
            EmergencyServiceItem(
                id = "seguridad_publica",
                title = "Seguridad Pública",
                subtitle = "Patrullaje Preventivo e Inspección Santa Bárbara",
                badge = "SEGURIDAD CIUDADANA",
                shortCode = null,
                localPhone = "+56443208337",
                localPhoneLabel = "Patrullaje (44 320 8337)",
                address = "Rosas #160, Santa Bárbara",
                lat = -37.66880,
                lng = -72.02100,
                accentColor = Color(0xFF0284C7),
                icon = Icons.Default.SupportAgent
            ),
            EmergencyServiceItem(
                id = "conaf",
                title = "CONAF • Incendios Forestales",
                subtitle = "Alerta temprana de humo o fuego en Precordillera y Bosques",
                badge = "EMERGENCIA FORESTAL",
                shortCode = "130",
                localPhone = null,
                localPhoneLabel = null,
                address = "Cobertura Regional Cordillera del Biobío",
                lat = null,
                lng = null,
                accentColor = Color(0xFFB45309),
                icon = Icons.Default.Forest
            ),
            EmergencyServiceItem(
                id = "pdi_andino",
                title = "PDI (134) & Cuerpo de Socorro Andino (136)",
                subtitle = "Policía de Investigaciones y Rescate en Alta Montaña",
                badge = "INVESTIGACIÓN & MONTAÑA",
                shortCode = "134",
                localPhone = "136",
                localPhoneLabel = "Socorro Andino (136)",
                address = "Provincia de Biobío / Cordillera",
                lat = null,
                lng = null,
                accentColor = Color(0xFF1E40AF),
                icon = Icons.Default.Terrain
            )
        )
    }

    // Remote data, when present, replaces the local catalog
    val displayedServices = remember(remoteEmergencies.value) {
        // Null and empty lists are treated alike. A remote list with no entries therefore still
        // shows the local catalog rather than a blank screen.
        val dynamicList = remoteEmergencies.value
        if (dynamicList.isNullOrEmpty()) {
            // Returns the same remembered list instance, so switching back from remote data does
            // not rebuild the catalog.
            defaultServices
        } else {
            // Each remote entry is mapped field by field, filling defaults so the card never has
            // to handle missing labels. For example, a localPhone of "+56 9 1234" with no label
            // becomes "Teléfono (+56 9 1234)". A missing key falls back to the entry's id, and a
            // missing subtitle becomes an empty string.
            dynamicList.map { dto ->
                EmergencyServiceItem(
                    id = dto.key ?: dto.id,
                    title = dto.title,
                    subtitle = dto.subtitle ?: "",
                    badge = dto.badge,
                    shortCode = dto.shortCode,
                    localPhone = dto.localPhone,
                    localPhoneLabel = dto.localPhoneLabel ?: dto.localPhone?.let { "Teléfono ($it)" },
                    secondaryPhone = dto.secondaryPhone,
                    secondaryPhoneLabel = dto.secondaryPhoneLabel ?: dto.secondaryPhone?.let { "Alternativo ($it)" },
                    address = dto.address ?: "Santa Bárbara, Región del Biobío",
                    lat = dto.latitude,
                    lng = dto.longitude,
                    accentColor = parseEmergencyColor(dto.colorHex, dto.iconKey),
                    icon = parseEmergencyIcon(dto.iconKey)
                )
            }
        }
    }

    // Pulse animation
    val infiniteTransition = rememberInfiniteTransition(label = "sos_pulse")
    // Animates from 1.0 to 1.08 over 900 ms and then back, so one full pulse takes 1800 ms and
    // repeats for as long as the screen is composed. The State itself is passed on to
    // SosLazyColumnContent, so only the pulse item reads the value.
    val pulseScale = infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.08f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse_scale"
    )

    // The top bar's inner padding is applied to the list so the first card is not drawn under the
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    Text(
                        text = "Alerta Bomberos", 
                        color = Color.White, 
                        fontWeight = FontWeight.Bold, 
                        fontSize = 18.sp 
                    ) 
                },
                navigationIcon = {
                    SosBackIcon(onBackClick = onBackClick)
                },
                actions = {
                    SosTopBarActions()
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF991B1B)
                )
            )
        },
        containerColor = BackgroundLight
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Passes the shared states and the launcher down, so items can trigger a permission
            // request or a refresh that updates this screen's location state.
            SosLazyColumnContent(
                emergencyServices = displayedServices,
                pulseScale = pulseScale,
                context = context,
                permissionLauncher = permissionLauncher,
                hasLocationPermission = hasLocationPermission,
                isLocating = isLocating,
                currentLocation = currentLocation
            ).invoke(this)
        }
    }
}

/**
 * Takes the MutableState holders themselves rather than their values, so results that arrive later
 * from callbacks still reach the screen. Both the fused client and the platform LocationManager
 * are queried at the same time.
 */
private fun refreshGpsLocation(
    context: Context,
    hasLocationPermission: androidx.compose.runtime.MutableState<Boolean>,
    isLocating: androidx.compose.runtime.MutableState<Boolean>,
    currentLocation: androidx.compose.runtime.MutableState<Location?>
) {
    // Guards both entry points: neither the launcher callback nor the effect can start a location
    // request without permission.
    if (!hasLocationPermission.value) return
    // Set before any request is issued, so the UI shows a searching state until a callback clears
    // it.
    isLocating.value = true
    
    // 1. Try Google Play Services Fused Location Provider
    val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    
    // Last known fallback first
    fusedClient.lastLocation.addOnSuccessListener { lastLoc ->
        if (lastLoc != null && currentLocation.value == null) {
            // A cached last location is used only while nothing better is known, so it never
            // overwrites a fix that has already arrived.
            currentLocation.value = lastLoc
        }
    }
    
    // High accuracy on request
    fusedClient.getCurrentLocation(
        Priority.PRIORITY_HIGH_ACCURACY,
        CancellationTokenSource().token
    ).addOnSuccessListener { freshLoc ->
        if (freshLoc != null) {
            // A fresh high-accuracy fix always replaces whatever is stored, including a cached
            // value. A null result leaves the current value untouched.
            currentLocation.value = freshLoc
        }
        // Cleared on success even when the fix is null, so the searching state never hangs after
        // the fused request completes.
        isLocating.value = false
    }.addOnFailureListener {
        // Cleared on failure too, so a failed fused request does not leave the screen stuck in the
        // locating state.
        isLocating.value = false
    }
    
    // 2. Native Android Location Manager Fallback
    try {
        // Everything that touches LocationManager sits inside the try. Any exception thrown here,
        // including a permission error, is swallowed, and the fused results above still stand.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        
        // Try last known GPS location
        val lastGps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        // Same rule as the fused cache: the last known GPS fix is only a first guess when no
        // location is stored yet.
        if (lastGps != null && currentLocation.value == null) {
            // This assignment can arrive before the fused listeners fire, since those callbacks
            // run later.
            currentLocation.value = lastGps
        }
        
        // If GPS is switched off, no native request is made, and clearing isLocating depends only
        // on the fused callbacks.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Passing a null Looper delivers the update on the calling thread's looper. This is
            // the main thread when called from composition or the permission callback, so the
            // state writes happen there.
            lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, object : LocationListener {
                // A single GPS fix overwrites the stored location, just as a fresh fused fix does.
                // Whichever of the two arrives last is the one kept.
                override fun onLocationChanged(location: Location) {
                    currentLocation.value = location
                    // Also ends the locating state. It may already be false if the fused request
                    // finished first.
                    isLocating.value = false
                }
                // The remaining listener callbacks are intentionally empty; only the location
                // update matters for a single request.
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                // Enabling a provider mid-request is ignored; no new request is started from here.
                override fun onProviderEnabled(provider: String) {}
                // Disabling the provider is ignored as well, and isLocating is left to the fused
                // callbacks.
                override fun onProviderDisabled(provider: String) {}
            }, null)
        }
    } catch (_: Exception) {
        // Ignoring fallback GPS failure
    }
}

/**
 * A rounded, clickable tile that shows an icon and a number on one row with a short label
 * underneath. The caller supplies the background color and the click action.
 */
@Composable
internal fun QuickDialPill(
    modifier: Modifier = Modifier,
    number: String,
    label: String,
    color: Color,
    icon: ImageVector,
    onClick: () -> Unit
) {
    // Clip is applied before clickable, so the touch ripple is bounded by the 16 dp rounded shape
    // instead of a square.
    Surface(
        modifier = modifier.clip(RoundedCornerShape(16.dp)).clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = color
    ) {
        // The content is centered horizontally so the number and the label line up on the tile's
        // axis.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp)
        ) {
            // The icon and the number share one row with 4 dp between them.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The icon is decorative, with no content description, since the number beside it
                // already carries the meaning.
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)
                // The number is drawn large and heavy so it is the most prominent text on the
                // tile.
                Text(
                    text = number,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Black
                )
            }
            // The label is limited to one line and ends with an ellipsis, so long labels cannot
            // make tiles in a row different heights.
            Text(
                text = label,
                color = Color.White.copy(alpha = 0.92f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Draws one service and leaves the actual dialing and navigation to the caller. Each action button
 * appears only when the data it needs is present.
 */
@Composable
internal fun EmergencyServiceCard(
    service: EmergencyServiceItem,
    onCallPhone: (String) -> Unit,
    onNavigateGps: (Double, Double, String) -> Unit
) {
    // A white card with a thin border and low elevation. The accent color appears only in the icon
    // tile, the badge and the buttons.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, BorderLight)
    ) {
        // A 10 dp gap separates the header, the address row, the action row and the optional
        // secondary-phone link.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Header: Icon + Entity Name
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The icon tile uses the service's accent color at 12% alpha as a tint behind the
                // icon.
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = service.accentColor.copy(alpha = 0.12f),
                    modifier = Modifier.size(46.dp)
                ) {
                    // Receives the whole item so it can pick the icon and the accent color itself.
                    ServiceIcon(item = service)
                }
                // The weight of 1f lets the text column take the width left after the fixed 46 dp
                // icon tile.
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier.weight(1f)
                ) {
                    // The badge uses the accent color so each category is recognisable before the
                    // title is read.
                    Text(
                        text = service.badge,
                        color = service.accentColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.6.sp
                    )
                    // The title has no line limit, so long remote titles wrap instead of being cut
                    // off.
                    Text(
                        text = service.title,
                        color = TextPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The subtitle may be an empty string for remote entries, which then renders
                    // as an empty line.
                    Text(
                        text = service.subtitle,
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                }
            }

            // Address row
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The place icon is decorative and sized to match the 12 sp address text.
                Icon(
                    imageVector = Icons.Default.Place,
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                    tint = Color(0xFF64748B)
                )
                // The address is always non-null, because remote entries get a default address
                // during mapping.
                Text(
                    text = service.address,
                    color = Color(0xFF334155),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // Dual Action buttons row (Call + Navigate GPS)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 1. Call Short Code Button if exists
                if (service.shortCode != null) {
                    // The short-code button is not weighted, so it keeps its natural width and the
                    // local-phone button takes the remaining space.
                    Button(
                        onClick = { onCallPhone(service.shortCode) },
                        colors = ButtonDefaults.buttonColors(containerColor = service.accentColor),
                        shape = RoundedCornerShape(10.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp)
                    ) {
                        // The button passes the whole item, so the label can show the short code
                        // together with the service's context.
                        ShortCodeLabel(service)
                    }
                }

                // 2. Call Main Phone Button
                if (service.localPhone != null && service.localPhoneLabel != null) {
                    // Requires both the number and its label. The catalog entry with null values
                    // for both therefore shows no local-phone button.
                    OutlinedButton(
                        onClick = { onCallPhone(service.localPhone) },
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(1.dp, service.accentColor.copy(alpha = 0.5f)),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp),
                        modifier = Modifier.weight(1f)
                    ) {
                        // Fills the weighted button with the local phone's label text.
                        LocalPhoneLabel(service)
                    }
                }

                // 3. Navigate to GPS Location Button
                if (service.lat != null && service.lng != null) {
                    // Shown only when both coordinates exist. The service title is passed along so
                    // the map destination can be named.
                    FilledTonalButton(
                        onClick = { onNavigateGps(service.lat, service.lng, service.title) },
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = Color(0xFFF1F5F9),
                            contentColor = TextPrimary
                        ),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp)
                    ) {
                        // An icon-only button. Without coordinates it is never composed, so it
                        // cannot send a null position.
                        Icon(
                            imageVector = Icons.Default.Place,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
            }

            // Secondary Phone button text if exists
            if (service.secondaryPhone != null && service.secondaryPhoneLabel != null) {
                // The secondary phone is shown as a compact 28 dp text link under the main
                // buttons, kept visually lighter than the primary actions.
                TextButton(
                    onClick = { onCallPhone(service.secondaryPhone) },
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 0.dp),
                    modifier = Modifier.height(28.dp)
                ) {
                    // Fills the link with the secondary phone's label.
                    SecondaryPhoneLabel(service)
                }
            }
        }
    }
}

/**
 * Converts decimal degrees into a degree-minute-second string. For example, (-37.66450, -72.01850)
 * gives 37°39'52.2"S 72°01'06.6"W.
 */
internal fun formatDmsCoordinates(lat: Double, lng: Double): String {
    // Works on the absolute value and picks the hemisphere letter from the sign, so degrees and
    // minutes are never negative.
    fun toDms(value: Double, positiveDir: Char, negativeDir: Char): String {
        // Zero counts as positive, so the equator and the prime meridian get N and E.
        val dir = if (value >= 0) positiveDir else negativeDir
        // Taking the absolute value first means toInt truncation below matches floor. With
        // -37.6645, that gives 37.6645.
        val absoluteValue = Math.abs(value)
        // In the example, 37.6645 truncates to 37 degrees.
        val degrees = absoluteValue.toInt()
        // In the example, 0.6645 × 60 = 39.87.
        val minutesNotTruncated = (absoluteValue - degrees) * 60.0
        // In the example, 39.87 truncates to 39 minutes.
        val minutes = minutesNotTruncated.toInt()
        // In the example, 0.87 × 60 = 52.2 seconds, which keeps its fraction for one decimal
        // place.
        val secondsNotTruncated = (minutesNotTruncated - minutes) * 60.0
        // Locale.US forces a dot as the decimal separator. %02d pads the minutes (1 becomes "01")
        // and %04.1f pads the seconds (6.6 becomes "06.6").
        return String.format(Locale.US, "%d°%02d'%04.1f\"%c", degrees, minutes, secondsNotTruncated, dir)
    }
    // Latitude comes first with N/S and longitude second with E/W, separated by a single space.
    return "${toDms(lat, 'N', 'S')} ${toDms(lng, 'E', 'W')}"
}
