/*
 * Shows an osmdroid map of places and events from MapViewModel's uiState. On top of the map it
 * draws a search field, filter chips, a filter bottom sheet, a location button and a card for the
 * selected pin. Composition reads uiState and sends every user action to a viewModel method, while
 * the MapView is created once and kept in mapViewRef so effects and click handlers can move its
 * camera. Pin markers live in one FolderOverlay that is rebuilt only when a signature of the pin
 * list or the current minute changes. A lifecycle observer starts and stops live location
 * tracking, and a LaunchedEffect draws the user marker and accuracy circle from each fix and
 * decides whether to center or follow.
 */
package cl.turismo.santabarbara.presentation.map

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cl.turismo.santabarbara.domain.model.MapPin
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import kotlinx.coroutines.delay
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.FolderOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import java.util.Locale

/**
 * The opt-in is needed because ModalBottomSheet is experimental in Material3. onEventClick
 * defaults to a no-op, so a caller that passes only onBusinessClick gets a "Ver evento" button
 * that does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapScreen(
    onBusinessClick: (String) -> Unit,
    onEventClick: (String) -> Unit = {},
    viewModel: MapViewModel = hiltViewModel(),
) {
    // Every new uiState value recomposes the screen, and the reads below use this snapshot.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts null and is set by the AndroidView factory, so every camera call below goes through
    // ?. and does nothing until the view exists.
    val mapViewInstance = remember { mutableStateOf<MapView?>(null) }
    var mapViewRef by mapViewInstance
    val showFilterSheetState = remember { mutableStateOf(false) }
    var showFilterSheet by showFilterSheetState
    var areFiltersExpanded by remember { mutableStateOf(false) }
    // Remembered so one overlay instance survives recompositions: the factory adds it to the map
    // once, and the update block only replaces its items.
    val pinOverlay = remember { FolderOverlay() }
    // Created lazily by the location effect on the first fix and reused afterwards, so at most one
    // user marker is ever added.
    var userMarkerRef by remember { mutableStateOf<Marker?>(null) }
    // Created and reused in the same way as the user marker; it is drawn just beneath that marker.
    var userAccuracyCircleRef by remember { mutableStateOf<Polygon?>(null) }
    // Holds the pin signature that was last drawn; the AndroidView update block compares against
    // it to skip rebuilding markers when nothing relevant changed.
    val lastPinsSignature = remember { mutableStateOf("") }

    // The MapEventsReceiver is built once inside the factory and would otherwise keep the
    // selection it saw in the first composition; rememberUpdatedState lets it read the current
    // selectedPin.
    val latestSelectedPin = rememberUpdatedState(uiState.selectedPin)

    // The callback runs after the system permission dialog with a map from each requested
    // permission to whether it was granted.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissionResult ->
        val fineGranted = permissionResult[Manifest.permission.ACCESS_FINE_LOCATION] == true
        val coarseGranted = permissionResult[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        // Either grant is enough, so a user who allows only approximate location still gets
        // tracking and follow mode.
        if (fineGranted || coarseGranted) {
            viewModel.startLiveLocationTracking()
            viewModel.setFollowingUser(true)
        }
    }

    // Keyed on lifecycleOwner: if the owner changes, onDispose removes the old observer and stops
    // tracking before a new one registers. addObserver replays events up to the current state, so
    // on an already started screen ON_START arrives at once and tracking begins.
    DisposableEffect(lifecycleOwner) {
        // Makes start and stop calls alternate: repeated ON_START events never start twice, and
        // ON_STOP or disposal stops only when tracking is running.
        var trackingStarted = false
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    if (!trackingStarted) {
                        viewModel.startLiveLocationTracking()
                        trackingStarted = true
                    }
                }
                Lifecycle.Event.ON_STOP -> {
                    if (trackingStarted) {
                        viewModel.stopLiveLocationTracking()
                        trackingStarted = false
                    }
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Once the observer is removed no ON_STOP can reach it, so leaving composition while
        // started must stop tracking here.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            if (trackingStarted) {
                viewModel.stopLiveLocationTracking()
                trackingStarted = false
            }
        }
    }

    // Reruns on a new fix, when the MapView appears or when follow mode toggles. Because
    // mapViewRef is a key, a fix that arrived before the map existed is drawn as soon as the
    // factory publishes the view.
    LaunchedEffect(uiState.userLocation, mapViewRef, uiState.isFollowingUser) {
        // Both a fix and a map are required; without either the effect ends and waits for the next
        // key change.
        val location = uiState.userLocation ?: return@LaunchedEffect
        val mapView = mapViewRef ?: return@LaunchedEffect
        val current = GeoPoint(location.latitude, location.longitude)
        // Accuracy outside 5 to 300 metres, or a fix without accuracy, falls back to an 18 m
        // circle. For example, accuracy 40 gives 40.0, while 2 or 500 give 18.0.
        val accuracyRadius = if (location.hasAccuracy()) {
            location.accuracy.takeIf { it in 5f..300f }?.toDouble() ?: 18.0
        } else {
            18.0
        }

        // Built on the first run, stored in state and appended to the overlays; later runs only
        // replace its points.
        val accuracyCircle = userAccuracyCircleRef ?: Polygon(mapView).apply {
            fillPaint.color = 0x262563EB
            outlinePaint.color = 0x662563EB
            outlinePaint.strokeWidth = 2f
            // With no info window, a tap on the circle opens no bubble.
            infoWindow = null
            userAccuracyCircleRef = this
            mapView.overlays.add(this)
        }
        // pointsAsCircle builds a polygon around the fix with the radius in metres, matching
        // Location.accuracy's unit.
        accuracyCircle.points = Polygon.pointsAsCircle(current, accuracyRadius)

        // Built once like the circle, with a generated bitmap icon and a centered anchor so the
        // dot's middle sits on the fix.
        val marker = userMarkerRef ?: Marker(mapView).apply {
            title = "Tu ubicación actual"
            snippet = "Actualización en tiempo real"
            icon = createUserLocationMarkerDrawable(context = context)
            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
            // Tapping the user marker turns follow mode back on, and returning true marks the tap
            // as handled.
            setOnMarkerClickListener { _, _ ->
                // Al tocar el marcador de usuario, reactivar seguimiento automático.
                viewModel.setFollowingUser(true)
                // Zoom 16 with a 500 ms animation, the same move the location button makes.
                mapView.controller.animateTo(this.position, 16.0, 500L)
                true
            }
            userMarkerRef = this
            mapView.overlays.add(this)
        }
        // Moving the existing marker instead of recreating it keeps one user marker across fixes.
        marker.position = current
        // Keep the user marker above business pins so it stays visible when overlapping POIs.
        if (mapView.overlays.lastOrNull() != marker) {
            mapView.overlays.remove(accuracyCircle)
            mapView.overlays.remove(marker)
            mapView.overlays.add(accuracyCircle)
            mapView.overlays.add(marker)
        }

        // On the first fix the camera jumps to zoom 15.5 without animation, and markUserCentered
        // makes later fixes take the else branch. Later fixes animate only while following and
        // with no pin selected, so an open card is not pulled away from its pin.
        if (!uiState.hasCenteredOnUser) {
            mapView.controller.setZoom(15.5)
            mapView.controller.setCenter(current)
            viewModel.markUserCentered()
        } else if (uiState.isFollowingUser && uiState.selectedPin == null) {
            mapView.controller.animateTo(current)
        }
        // Redraws so the new circle points and marker position show even when the camera did not
        // move.
        mapView.invalidate()
    }

    // Rebuilt only when the category list changes: a leading chip from allCategoryChipItem, then
    // one chip per category. The chip row, the category label lookup and the sheet all use it.
    val categoryFilters = remember(uiState.categories) {
        listOf(allCategoryChipItem()) + uiState.categories.map { category ->
            category.toChipItem()
        }
    }
    // This one point serves as the initial center when there is no fix, as the default for unknown
    // communes and as the target when a city filter is cleared.
    val santaBarbaraPoint = GeoPoint(-37.6688, -72.0210)
    // Counts the true flags. For example, city "Antuco", category "all", onlyFeatured true and the
    // rest false gives 2, because "all" does not count. The count drives the badge and the
    // "Filtros (2)" label.
    val activeFiltersCount = listOf(
        !uiState.selectedCity.isNullOrEmpty(),
        !uiState.selectedCategory.isNullOrEmpty() && uiState.selectedCategory != "all",
        uiState.onlyFeatured,
        uiState.hasWhatsapp,
        uiState.onlyOpenNow,
    ).count { it }

    // Minutes since the epoch; 125_000 ms gives 2. The value is appended to the pin signature, so
    // markers are rebuilt once a minute even when the pins are unchanged.
    val currentTimeMinute = remember { mutableStateOf(System.currentTimeMillis() / 60_000L) }
    // The loop runs until the screen leaves composition, which cancels the LaunchedEffect
    // coroutine.
    LaunchedEffect(Unit) {
        while (true) {
            delay(60_000L)
            currentTimeMinute.value = System.currentTimeMillis() / 60_000L
        }
    }

    // The remember block runs only on the first composition, and the user agent is set before the
    // AndroidView factory below creates the MapView.
    remember {
        Configuration.getInstance().userAgentValue = context.packageName
        true
    }

    // Children are stacked in order, so the map is at the bottom and each later overlay is drawn
    // above the ones before it.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The factory runs once to create the view, while update runs after compositions that read
        // changed state.
        AndroidView(
            factory = MapViewFactory(santaBarbaraPoint, viewModel, pinOverlay, mapViewInstance, uiStateHolder, latestSelectedPin),
            modifier = Modifier.fillMaxSize(),
            update = BusinessMarkersUpdater(pinOverlay, uiStateHolder, currentTimeMinute, lastPinsSignature, context, viewModel),
        )

        // Map top overlays
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A 38 dp high bar with a 19 dp corner radius, which is half its height, so both ends
            // are fully round.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(38.dp),
                shape = RoundedCornerShape(19.dp),
                color = SurfaceLight.copy(alpha = 0.96f),
                shadowElevation = 3.dp,
                border = BorderStroke(1.dp, BorderLight),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = "Buscar",
                        tint = TextSecondary,
                        modifier = Modifier.size(18.dp),
                    )
                    // The shown text comes only from uiState, so each keystroke goes to
                    // onSearchTermChanged and appears once the view model emits the new query.
                    BasicTextField(
                        value = uiState.searchTerm,
                        singleLine = true,
                        onValueChange = { query -> viewModel.onSearchTermChanged(query) },
                        textStyle = MaterialTheme.typography.bodySmall.copy(color = TextPrimary),
                        cursorBrush = SolidColor(BiobioGreen),
                        modifier = Modifier.weight(1f),
                        decorationBox = { innerTextField ->
                            if (uiState.searchTerm.isEmpty()) {
                                // The placeholder shows only while the query is empty;
                                // innerTextField is still drawn after it so the cursor stays
                                // visible.
                                Text(
                                    text = "Buscar con autocompletado",
                                    color = TextSecondary,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                            innerTextField()
                        },
                    )
                    // The clear mark appears only with text present and resets the query by
                    // sending an empty string.
                    if (uiState.searchTerm.isNotEmpty()) {
                        Text(
                            text = "×",
                            color = TextSecondary,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.clickable {
                                viewModel.onSearchTermChanged("")
                            },
                        )
                    }
                    // The badge appears only when at least one filter is active.
                    if (activeFiltersCount > 0) {
                        Box(
                            modifier = Modifier
                                .size(16.dp)
                                .background(color = BiobioGreen, shape = RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = activeFiltersCount.toString(),
                                color = Color.White,
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    // The arrow shows and toggles the same areFiltersExpanded flag as the
                    // "Filtros" chip.
                    Icon(
                        imageVector = if (areFiltersExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                        contentDescription = "Filtros",
                        tint = TextSecondary,
                        modifier = Modifier
                            .size(18.dp)
                            .clickable { areFiltersExpanded = !areFiltersExpanded },
                    )
                }
            }
            // Active filter chips sit on the left and take the spare width; the "Filtros" toggle
            // sits on the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Surface(
                        shape = RoundedCornerShape(50),
                        color = SurfaceLight.copy(alpha = 0.94f),
                        shadowElevation = 3.dp,
                        border = BorderStroke(1.dp, BorderLight),
                    ) {
                        // Shows how many pins pass the current filters.
                        Text(
                            text = "${uiState.filteredPins.size} lugares",
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                            color = TextSecondary,
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    // Visible only while a city is chosen; a tap clears it with an empty string
                    // and animates back to the fallback point.
                    if (!uiState.selectedCity.isNullOrEmpty()) {
                        Surface(
                            modifier = Modifier.clickable {
                                viewModel.filterByCity("")
                                mapViewRef?.controller?.animateTo(santaBarbaraPoint)
                            },
                            shape = RoundedCornerShape(50),
                            color = BiobioGreen.copy(alpha = 0.15f),
                            border = BorderStroke(1.dp, BiobioGreen.copy(alpha = 0.4f)),
                        ) {
                            Text(
                                text = "${uiState.selectedCity} ×",
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                color = BiobioGreen,
                                style = MaterialTheme.typography.labelMedium,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    // Visible only for a category other than "all".
                    if (!uiState.selectedCategory.isNullOrEmpty() && uiState.selectedCategory != "all") {
                        // Uses the chip label when the id is in categoryFilters, otherwise the raw
                        // id; the !! cannot throw because the if above already excluded null.
                        val categoryLabel = categoryFilters.firstOrNull { it.id == uiState.selectedCategory }?.label
                            ?: uiState.selectedCategory!!
                        Surface(
                            modifier = Modifier.clickable {
                                // Resetting to "all" also hides this chip on the next composition.
                                viewModel.filterByCategory("all")
                            },
                            shape = RoundedCornerShape(50),
                            color = ChileCoral.copy(alpha = 0.15f),
                            border = BorderStroke(1.dp, ChileCoral.copy(alpha = 0.4f)),
                        ) {
                            Text(
                                text = "$categoryLabel ×",
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                color = ChileCoral,
                                style = MaterialTheme.typography.labelMedium,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
                // The remembered lambda keeps the same onClick instance across recompositions; it
                // flips the shared expansion flag.
                Surface(
                    modifier = Modifier.clickable(onClick = remember { { areFiltersExpanded = !areFiltersExpanded } }),
                    shape = RoundedCornerShape(50),
                    color = if (areFiltersExpanded) BiobioGreen else SurfaceLight.copy(alpha = 0.94f),
                    shadowElevation = 3.dp,
                    border = BorderStroke(1.dp, if (areFiltersExpanded) BiobioGreen else BorderLight),
                ) {
                    Text(
                        text = if (activeFiltersCount > 0) "Filtros ($activeFiltersCount)" else "Filtros",
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        color = if (areFiltersExpanded) Color.White else TextSecondary,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // The panel expands and fades in over 250 ms and collapses over 200 ms.
            AnimatedVisibility(
                visible = areFiltersExpanded,
                enter = expandVertically(animationSpec = tween(250)) + fadeIn(animationSpec = tween(250)),
                exit = shrinkVertically(animationSpec = tween(200)) + fadeOut(animationSpec = tween(200)),
            ) {
                MapScreenAnimatedContent(uiStateHolder, viewModel, santaBarbaraPoint, mapViewInstance, categoryFilters, showFilterSheetState)
            }
        }

        // The location button is hidden while a pin card is shown.
        AnimatedVisibility(
            visible = uiState.selectedPin == null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp),
            enter = fadeIn(animationSpec = tween(200)),
            exit = fadeOut(animationSpec = tween(200)),
        ) {
            Surface(
                shape = CircleShape,
                color = SurfaceLight.copy(alpha = 0.96f),
                border = BorderStroke(1.dp, BorderLight),
                shadowElevation = 8.dp,
                modifier = Modifier
                    .size(48.dp)
                    .clickable {
                        // With no fix yet, a tap asks for both location permissions, and the
                        // launcher callback starts tracking. With a fix, it turns follow mode on
                        // and animates to the user.
                        val location = uiState.userLocation
                        if (location == null) {
                            locationPermissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                ),
                            )
                        } else {
                            viewModel.setFollowingUser(true)
                            mapViewRef?.controller?.animateTo(
                                GeoPoint(location.latitude, location.longitude),
                                16.0,
                                500L,
                            )
                        }
                    },
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Default.LocationOn,
                        contentDescription = "Mi ubicación",
                        tint = BiobioGreen,
                        modifier = Modifier.size(22.dp),
                    )
                }
            }
        }

        // The loading overlay covers the map only when nothing is loaded yet, so reloads with pins
        // already shown do not block the map.
        if (uiState.isLoading && uiState.allPins.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                Surface(
                    shape = RoundedCornerShape(16.dp),
                    color = SurfaceLight,
                    shadowElevation = 8.dp,
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                            color = BiobioGreen,
                        )
                        Text(
                            text = "Cargando mapa y categorías...",
                            color = TextPrimary,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }

        // The error card shows only after loading ends with no pins and an error set.
        if (!uiState.isLoading && uiState.allPins.isEmpty() && uiState.error != null) {
            Surface(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(24.dp),
                shape = RoundedCornerShape(24.dp),
                color = SurfaceLight,
                shadowElevation = 10.dp,
                border = BorderStroke(1.dp, Color(0xFFFEE2E2)),
            ) {
                // Falls back to a generic message when the error is null at read time.
                Text(
                    text = viewModel.uiState.value.error ?: "No se pudo obtener información",
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(16.dp),
                )
            }
        }

        // The card slides in from 26% of its height below, so a 200 px card starts 52 px lower,
        // while fading and scaling up from 0.94.
        AnimatedVisibility(
            visible = uiState.selectedPin != null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 20.dp, end = 20.dp, bottom = 14.dp),
            enter = fadeIn(animationSpec = tween(240)) +
                slideInVertically(
                    initialOffsetY = { fullHeight -> (fullHeight * 0.26f).toInt() },
                    animationSpec = tween(260),
                ) +
                scaleIn(initialScale = 0.94f, animationSpec = tween(240)),
            exit = fadeOut(animationSpec = tween(180)) +
                slideOutVertically(
                    targetOffsetY = { fullHeight -> (fullHeight * 0.26f).toInt() },
                    animationSpec = tween(180),
                ) +
                scaleOut(targetScale = 0.95f, animationSpec = tween(180)),
        ) {
            // AnimatedVisibility keeps this content composed during the exit animation, when
            // selectedPin is already null, so the card's own guard skips drawing it then.
            SelectedPinCard(uiStateHolder, onBusinessClick, viewModel, context, onEventClick).invoke(this)
        }

        // The sheet is composed only while showFilterSheet is true, and dismissing it clears the
        // flag through a remembered lambda.
        if (showFilterSheet) {
            ModalBottomSheet(
                onDismissRequest = remember { { showFilterSheet = false } },
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                containerColor = Color.White,
            ) {
                // Each change in the sheet goes straight to the view model, so onApply only closes
                // the sheet. Clearing resets every filter at once and then recenters on the
                // fallback point.
                FilterSheetContent(
                    activeFiltersCount = activeFiltersCount,
                    categories = categoryFilters,
                    selectedCity = uiState.selectedCity,
                    selectedCategory = uiState.selectedCategory,
                    onlyFeatured = uiState.onlyFeatured,
                    hasWhatsapp = uiState.hasWhatsapp,
                    onlyOpenNow = uiState.onlyOpenNow,
                    onCityChange = { city ->
                        viewModel.filterByCity(city)
                        mapViewRef?.controller?.animateTo(cityCenter(santaBarbaraPoint, city, uiState.allPins))
                    },
                    onCategoryChange = { viewModel.filterByCategory(it) },
                    onFeaturedChange = { viewModel.toggleFeatured() },
                    onWhatsappChange = { viewModel.toggleWhatsapp() },
                    onOnlyOpenNowChange = { viewModel.toggleOpenNow() },
                    onClearFilters = {
                        viewModel.resetFilters()
                        mapViewRef?.controller?.animateTo(santaBarbaraPoint)
                    },
                    onApply = { showFilterSheet = false },
                )
            }
        }
    }
}

// Fallback coordinates for known communes when no pin of that commune is loaded.
private fun getCityGeoPoint(city: String, santaBarbaraPoint: GeoPoint): GeoPoint =
    when (city.lowercase(Locale.ROOT).trim()) {
        "concepcion", "concepción" -> GeoPoint(-36.827, -73.0503)
        "los ángeles", "los angeles" -> GeoPoint(-37.4697, -72.3537)
        "santa bárbara", "santa barbara" -> GeoPoint(-37.6688, -72.021)
        "antuco" -> GeoPoint(-37.3333, -71.6833)
        "alto biobio", "alto biobío" -> GeoPoint(-37.892, -71.4285)
        "quilaco" -> GeoPoint(-37.6775, -71.9961)
        "mulchen", "mulchén" -> GeoPoint(-37.7167, -72.2333)
        "negrete" -> GeoPoint(-37.5833, -72.5333)
        else -> santaBarbaraPoint
    }

// Uses the coordinates of the first loaded pin whose communeName matches the city ignoring
// case, so the camera goes to that pin and not to an average. Otherwise it uses the
// getCityGeoPoint table, which falls back to santaBarbaraPoint.
internal fun cityCenter(santaBarbaraPoint: GeoPoint, city: String, pins: List<MapPin>): GeoPoint {
    val pin = pins.firstOrNull { it.communeName?.equals(city, ignoreCase = true) == true }
    return if (pin != null) GeoPoint(pin.lat, pin.lng) else getCityGeoPoint(city, santaBarbaraPoint)
}

/**
 * Draws the user dot onto a square bitmap as three concentric filled circles, painting larger to
 * smaller so each circle covers the middle of the one before it.
 */
private fun createUserLocationMarkerDrawable(context: Context): Drawable {
    val density = context.resources.displayMetrics.density
    // The side is 32 dp in pixels, but at least 48 px: density 1.0 gives 32, which becomes 48, and
    // density 3.0 gives 96.
    val size = (32 * density).toInt().coerceAtLeast(48)
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    // Outer halo (translucent blue)
    paint.color = 0x330284C7
    // For a 96 px bitmap the radii are 48 for the halo, 34.56 for the white ring and 24.96 for the
    // core, all centered at 48,48.
    canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)

    // White ring
    paint.color = android.graphics.Color.WHITE
    canvas.drawCircle(size / 2f, size / 2f, size * 0.36f, paint)

    // Blue core
    paint.color = 0xFF0284C7.toInt()
    canvas.drawCircle(size / 2f, size / 2f, size * 0.26f, paint)

    // Wrapping with the resources makes the drawable use the screen density.
    return BitmapDrawable(context.resources, bitmap)
}
