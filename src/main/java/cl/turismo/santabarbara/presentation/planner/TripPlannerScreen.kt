/*
 * Runs the trip planner tab from one view model: the screen collects TripPlannerUiState, draws one
 * of four content composables chosen by its mode, and sends every user action back to
 * TripPlannerViewModel, which emits the next state. The map flags for the stage preview and for
 * the itinerary day map are remember-held MutableState objects owned by the top screen. They are
 * passed down by reference so children read and write the same holders, and their values outlive
 * switches between modes while this screen stays composed. The system back key walks back through
 * wizard steps and stages before it returns to the hub. A day's stops can also be sent to an
 * external maps app as a directions link.
 */
package cl.turismo.santabarbara.presentation.planner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage
import java.util.Locale

/**
 * The Mi Viaje tab (route planner). One screen in four modes: the hub, the wizard, the
 * stage-by-stage choice of stops and the finished itinerary. [onBusinessClick] opens a business's
 * detail by its id.
 */
@Composable
fun TripPlannerScreen(
    onBusinessClick: (String) -> Unit,
    viewModel: TripPlannerViewModel = hiltViewModel()
) {
    // Every new state from the view model recomposes the screen, and every mode decision below
    // reads this snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Live preview of the stage choice
    val showFullScreenMapPreview = remember { mutableStateOf(false) }
    // Starts true, so the live preview map is visible on first entry to stage choice; the zoom
    // pill also sets it back to true.
    val showLiveMapPreview = remember { mutableStateOf(true) }
    // Read by the preview row's zoom pill to choose its label; it is shared with the preview item
    // through the same holder.
    val zoomOnlySinglePreviewStop = remember { mutableStateOf(false) }
    // Number of the preview stop in focus, or null when no stop is focused.
    val focusedPreviewStopNum = remember { mutableStateOf<Int?>(null) }
    // Day map of the itinerary
    val showFullScreenMap = remember { mutableStateOf(false) }
    val zoomOnlySingleStop = remember { mutableStateOf(false) }
    // Cleared by the effect below whenever the selected day tab or the open trip changes.
    val focusedMapStopNum = remember { mutableStateOf<Int?>(null) }

    val toastMessage = uiState.toastMessage
    // Keyed on the message text, so the effect runs again for each new message.
    LaunchedEffect(toastMessage) {
        if (toastMessage != null) {
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
            // Clearing the message sets the key back to null, so a later message with the same
            // text changes the key again and is shown too.
            viewModel.clearToast()
        }
    }
    // Another day shows other stops, so the focus on one of them no longer applies.
    LaunchedEffect(uiState.selectedDayTab, uiState.currentTrip?.id) {
        focusedMapStopNum.value = null
    }

    // Only intercepts back outside the hub; on the hub the system's own back handling applies.
    BackHandler(enabled = uiState.mode != PlannerScreenMode.HUB) {
        when (uiState.mode) {
            // Example: at wizard step 3 back goes to step 2; at step 1 it leaves the wizard for
            // the hub.
            PlannerScreenMode.WIZARD ->
                if (uiState.wizardCurrentStep > 1) viewModel.prevWizardStep() else viewModel.setScreenMode(PlannerScreenMode.HUB)
            // Stepping back through stages is left to the view model.
            PlannerScreenMode.STAGE_SELECTOR -> viewModel.goToPreviousStage()
            else -> viewModel.setScreenMode(PlannerScreenMode.HUB)
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(BackgroundLight)) {
        when (uiState.mode) {
            // The hub only gets lambdas; the other modes receive the view model itself.
            PlannerScreenMode.HUB -> PlannerHubContent(
                uiState = uiState,
                onStartWizard = { viewModel.setScreenMode(PlannerScreenMode.WIZARD) },
                onSmartItinerary = { viewModel.generateSmartItinerary() },
                onOpenTrip = { trip -> viewModel.openSavedTrip(trip) },
                onDeleteTrip = { tripId -> viewModel.deleteSavedTrip(tripId) }
            )
            PlannerScreenMode.WIZARD -> PlannerWizardContent(uiState = uiState, viewModel = viewModel)
            // Stage choice and itinerary also get the map state holders created above, so their
            // flags are kept when the user switches between modes.
            PlannerScreenMode.STAGE_SELECTOR -> PlannerStageSelectorContent(
                uiState = uiState,
                viewModel = viewModel,
                onBusinessClick = onBusinessClick,
                showFullScreenMapPreview = showFullScreenMapPreview,
                showLiveMapPreview = showLiveMapPreview,
                zoomOnlySinglePreviewStop = zoomOnlySinglePreviewStop,
                focusedPreviewStopNum = focusedPreviewStopNum
            )
            PlannerScreenMode.ITINERARY -> PlannerItineraryContent(
                uiState = uiState,
                viewModel = viewModel,
                onBusinessClick = onBusinessClick,
                showFullScreenMap = showFullScreenMap,
                zoomOnlySingleStop = zoomOnlySingleStop,
                focusedMapStopNum = focusedMapStopNum
            )
        }
    }
}

/**
 * Stage-by-stage choice: the wizard header at step 4, the current stage, the live preview of the
 * day's chosen stops, and the ranked candidates; the back / next row stays at the bottom.
 */
@Composable
private fun PlannerStageSelectorContent(
    uiState: TripPlannerUiState,
    viewModel: TripPlannerViewModel,
    onBusinessClick: (String) -> Unit,
    showFullScreenMapPreview: MutableState<Boolean>,
    showLiveMapPreview: MutableState<Boolean>,
    zoomOnlySinglePreviewStop: MutableState<Boolean>,
    focusedPreviewStopNum: MutableState<Int?>
) {
    // getOrNull covers an index outside the list, including an empty stage list, which falls into
    // the empty state below.
    val currentStage = uiState.stages.getOrNull(uiState.currentStageIndex)
    if (currentStage == null) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("No hay etapas para elegir.", color = Color(0xFF475569), fontSize = 14.sp)
            OutlinedButton(onClick = { viewModel.setScreenMode(PlannerScreenMode.WIZARD) }) {
                Text("Volver al asistente")
            }
        }
        // Returning early lets the rest of the function rely on a non-null current stage.
        return
    }
    // Both read the view model's current state, which is the state collected here.
    val candidates = remember(uiState) { viewModel.getCandidateOptionsForCurrentStage() }
    val previousBusiness = remember(uiState) { viewModel.getPreviousSelectedBusinessForCurrentStage() }
    // Builds the preview from stages of the current stage's day that already have a business, so
    // the !! below cannot fail. Example: day 2 with stops 1, 2 and 3 where only 1 and 3 are chosen
    // gives two preview stops, numbered 1 and 3.
    val selectedDayStopsPreview = remember(uiState.stages, currentStage.dayNumber) {
        uiState.stages
            .filter { it.dayNumber == currentStage.dayNumber && it.selectedBusiness != null }
            .map { stage ->
                ItineraryStop(
                    stopNumber = stage.stopNumberInDay,
                    timeRange = stage.timeRangeFormatted,
                    slotTitle = stage.slotTitle,
                    slotCategoryRole = stage.slotCategoryRole,
                    business = stage.selectedBusiness!!
                )
            }
    }
    // Ids of businesses chosen in every other stage, on any day. The current stage is left out so
    // its own choice shows as chosen, not as chosen elsewhere.
    val usedElsewhereIds = uiState.stages
        .filter { it.stageGlobalIndex != currentStage.stageGlobalIndex }
        .mapNotNull { it.selectedBusiness?.id }
        .toSet()
    // lastIndex would be -1 on an empty list, but that case has already returned above.
    val isLastStage = uiState.currentStageIndex == uiState.stages.lastIndex
    // Example: index 2 of 8 stages gives 3 / 8 = 0.375. The list is not empty here, so the
    // division is by at least 1.
    val progressFraction = (uiState.currentStageIndex + 1).toFloat() / uiState.stages.size

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { viewModel.goToPreviousStage() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", tint = TextPrimary)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("Elige tus paradas", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Black)
                Text(
                    "Día ${currentStage.dayNumber} • Parada ${currentStage.stopNumberInDay} • ${currentStage.timeRangeFormatted} hrs",
                    color = TextSecondary,
                    fontSize = 11.sp
                )
            }
            // The view model's finish call becomes the click action of FinishNowTextButton, whose
            // Content is then drawn at the end of the header row.
            with(FinishNowTextButton(uiState) { viewModel.finishStageSelectionAndBuildItinerary() }) { Content() }
        }

        // weight(1f) lets the list fill the space between header and navigation row, so
        // StageNavigationRow stays at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The first callback sets the mode to WIZARD and then the wizard step; the second one
            // returns to the stage selector.
            item {
                with(
                    PlannerWizardItem(
                        uiState,
                        { step ->
                            viewModel.setScreenMode(PlannerScreenMode.WIZARD)
                            // Runs after the mode change, so the wizard that opens gets this step.
                            viewModel.setWizardStep(step)
                        },
                        { viewModel.setScreenMode(PlannerScreenMode.STAGE_SELECTOR) }
                    )
                ) { Content() }
            }
            item {
                // StageSurfaceItem returns a value that is then invoked with this item's scope
                // (this); its callbacks go straight to the view model.
                StageSurfaceItem(
                    progressFraction = progressFraction,
                    currentStage = currentStage,
                    previousBusiness = previousBusiness,
                    uiState = uiState,
                    onJumpToStage = { day, stop -> viewModel.openStageSelectorForStop(day, stop) },
                    onAddExtraStop = { viewModel.addExtraStopToDay(currentStage.dayNumber) },
                    onAdjustTime = { minutes -> viewModel.adjustCurrentStageTime(minutes) },
                    onSelectCategoryFilter = { role -> viewModel.setStageCategoryFilter(role) }
                )(this)
            }
            item {
                StageSelectorPreviewItem(
                    selectedDayStopsPreview,
                    currentStage,
                    showFullScreenMapPreview,
                    showLiveMapPreview,
                    zoomOnlySinglePreviewStop,
                    focusedPreviewStopNum,
                    onBusinessClick
                )(this)
            }
            // The count header is a separate item above the candidate cards.
            item { CandidateCountText(candidates)(this) }
            // Keys come from each candidate through StageItemsKey and CandidateKey, so item state
            // follows a candidate when the ranking reorders. LazyColumn requires these keys to be
            // unique within the list.
            items(
                count = candidates.size,
                key = StageItemsKey({ CandidateKey(it as StageCandidateOption) }, candidates),
                contentType = StageItemsContentType(StageItemsNoContentType, candidates)
            ) { index ->
                val option = candidates[index]
                // isChosen compares business ids with the current stage's choice, and
                // isChosenElsewhere checks the set built above. Marking passes autoAdvance =
                // false, while selecting leaves autoAdvance at the view model's default.
                StageCandidateCard(
                    option = option,
                    currentStage = currentStage,
                    isChosen = currentStage.selectedBusiness?.id == option.business.id,
                    isChosenElsewhere = option.business.id in usedElsewhereIds,
                    onMarkBusiness = { business -> viewModel.selectBusinessForCurrentStage(business, autoAdvance = false) },
                    onSelectBusiness = { business -> viewModel.selectBusinessForCurrentStage(business) }
                )
            }
        }

        // Placed outside the LazyColumn so the back and next row stays visible while the list
        // scrolls.
        StageNavigationRow(
            onBackStage = { viewModel.goToPreviousStage() },
            isLastStage = isLastStage,
            onNextOrSkipStage = { viewModel.goToNextStageOrFinish() },
            uiState = uiState,
            currentStage = currentStage
        ).Content()
    }
}

/**
 * The finished itinerary: cover header, the result sheet (days, map, stops), the external maps
 * and save actions, the full-screen day map and the stop detail sheet.
 */
@Composable
private fun PlannerItineraryContent(
    uiState: TripPlannerUiState,
    viewModel: TripPlannerViewModel,
    onBusinessClick: (String) -> Unit,
    showFullScreenMap: MutableState<Boolean>,
    zoomOnlySingleStop: MutableState<Boolean>,
    focusedMapStopNum: MutableState<Int?>
) {
    val context = LocalContext.current
    val trip = uiState.currentTrip
    // Falls back to the first day when no day matches selectedDayTab. Example: tab 3 on a two-day
    // trip shows day 1.
    val activeDayPlan = trip?.days?.firstOrNull { it.dayNumber == uiState.selectedDayTab } ?: trip?.days?.firstOrNull()
    // Covers both a missing trip and a trip with no days.
    if (trip == null || activeDayPlan == null) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("No hay un itinerario abierto.", color = Color(0xFF475569), fontSize = 14.sp)
            OutlinedButton(onClick = { viewModel.setScreenMode(PlannerScreenMode.HUB) }) {
                Text("Volver a Mi Viaje")
            }
        }
        return
    }
    // The saved state is derived by id from the saved trips list, so the button label follows that
    // list.
    val isSaved = uiState.savedTrips.any { it.id == trip.id }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            // The solid green background shows wherever the cover image does not fill the box.
            Box(modifier = Modifier.fillMaxWidth().height(220.dp).background(Color(0xFF065F46))) {
                AsyncImage(
                    model = trip.coverImageUrl,
                    contentDescription = trip.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The gradient darkens toward the bottom, where the white title sits.
                Box(
                    modifier = Modifier.fillMaxSize().background(
                        Brush.verticalGradient(listOf(Color(0x330F172A), Color(0xCC0F172A)))
                    )
                )
                IconButton(
                    onClick = { viewModel.setScreenMode(PlannerScreenMode.HUB) },
                    modifier = Modifier.align(Alignment.TopStart).padding(8.dp)
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver a Mi Viaje", tint = Color.White)
                }
                Column(modifier = Modifier.align(Alignment.BottomStart).padding(start = 18.dp, end = 18.dp, bottom = 30.dp)) {
                    Text("Tu itinerario", color = Color(0xFFA7F3D0), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text(
                        trip.title,
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Black,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        // selectedDayNumber comes from activeDayPlan and not from selectedDayTab, so after the
        // fallback above the highlighted day matches the content shown.
        item {
            with(
                PlannerResultItem(
                    onEditPreferences = { viewModel.setScreenMode(PlannerScreenMode.WIZARD) },
                    trip = trip,
                    activeDayPlan = activeDayPlan,
                    selectedDayNumber = activeDayPlan.dayNumber,
                    onSelectDay = { day -> viewModel.selectDayTab(day) },
                    showFullScreenMap = showFullScreenMap,
                    zoomOnlySingleStop = zoomOnlySingleStop,
                    focusedMapStopNum = focusedMapStopNum,
                    onAddExtraStop = { viewModel.addExtraStopToDay(activeDayPlan.dayNumber) },
                    onOpenStopDetail = { stop -> viewModel.openStopDetail(stop) },
                    weather = uiState.weather
                )
            ) { Content() }
        }
        item {
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 18.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // OpenDayMultiStopMapsAction pairs openDayInExternalMaps with the active day to
                // make the click action.
                OutlinedButton(
                    onClick = OpenDayMultiStopMapsAction({ day -> openDayInExternalMaps(context, day) }, activeDayPlan),
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp)
                ) {
                    Text("🧭 Abrir ${activeDayPlan.dayTitle} en la app de mapas", color = TextPrimary, fontWeight = FontWeight.Bold)
                }
                Button(
                    onClick = { viewModel.saveCurrentTripToFavorites() },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF065F46))
                ) {
                    // The label switches as soon as savedTrips contains this trip's id.
                    Text(if (isSaved) "✓ Guardado en Mis Viajes" else "💾 Guardar viaje", fontWeight = FontWeight.Black)
                }
            }
        }
    }

    // The full-screen map shares focusedMapStopNum with the inline map, so a stop picked here
    // stays focused there after the dialog closes.
    if (showFullScreenMap.value) {
        PlannerFullScreenMapDialog(
            dayNumber = activeDayPlan.dayNumber,
            stops = activeDayPlan.stops,
            selectedStopNum = focusedMapStopNum,
            onStopClick = { stop -> SelectStopAction(stop, focusedMapStopNum).invoke() },
            onDismiss = { showFullScreenMap.value = false }
        )
    }

    val activeStopDetail = uiState.activeStopDetail
    if (activeStopDetail != null) {
        // A swap changes the trip, not the stop held for the sheet, so the sheet shows the stop as
        // it is now in the selected day.
        val liveStop = activeDayPlan.stops.firstOrNull { it.stopNumber == activeStopDetail.stopNumber } ?: activeStopDetail
        // Repick and opening a business both close the sheet before they navigate. A swap uses the
        // live stop's number within the active day.
        StopDetailSheet(
            stop = liveStop,
            onDismiss = { viewModel.openStopDetail(null) },
            onSwapAlternative = { viewModel.swapStopAlternative(activeDayPlan.dayNumber, liveStop.stopNumber) },
            onRepick = {
                viewModel.openStopDetail(null)
                viewModel.openStageSelectorForStop(activeDayPlan.dayNumber, liveStop.stopNumber)
            },
            onBusinessClick = { businessId ->
                viewModel.openStopDetail(null)
                onBusinessClick(businessId)
            }
        )
    }
}

/**
 * Opens the day's route in the external maps app: the first stop as origin, the last as
 * destination and the others as waypoints, by car.
 */
private fun openDayInExternalMaps(context: Context, day: ItineraryDayPlan) {
    // Locale.US keeps a dot as the decimal separator, so the comma can only separate latitude and
    // longitude. Example: -37.5 and -72.25 give "-37.500000,-72.250000".
    val points = day.stops.map { String.format(Locale.US, "%.6f,%.6f", it.business.latitude, it.business.longitude) }
    // A day with no stops stops here, before first() and last() would fail on an empty list.
    if (points.isEmpty()) {
        Toast.makeText(context, "Este día no tiene paradas", Toast.LENGTH_SHORT).show()
        return
    }
    // Only inner stops become waypoints. Example: stops A, B, C, D give origin A, destination D
    // and waypoints "B|C"; with one stop, origin and destination are the same point and the
    // waypoint parameter is left out.
    val waypoints = points.drop(1).dropLast(1).joinToString("|")
    // Only the waypoint list is URL-encoded, which escapes its | separators; origin and
    // destination hold only digits, a comma, dots and minus signs.
    val url = "https://www.google.com/maps/dir/?api=1&origin=${points.first()}&destination=${points.last()}" +
        (if (waypoints.isNotEmpty()) "&waypoints=${Uri.encode(waypoints)}" else "") +
        "&travelmode=driving"
    try {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
    } catch (e: Exception) {
        Toast.makeText(context, "No se pudo abrir la app de mapas", Toast.LENGTH_SHORT).show()
    }
}
