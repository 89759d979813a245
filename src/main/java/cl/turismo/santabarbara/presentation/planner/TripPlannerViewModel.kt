/*
 * Holds the whole trip planner screen state in one StateFlow and changes it only through
 * copy-based updates. On creation it reads saved trips from private preferences, loads the
 * business catalog from the repository and then fetches live weather. Wizard setters clamp each
 * choice. buildDailyStageTemplates turns those choices into timed slots with a category role, the
 * stage selector ranks candidate businesses for each slot, and
 * finishStageSelectionAndBuildItinerary fills any empty slots and works out each travel leg. The
 * built trip can then have single stops swapped, or be saved, reopened or deleted. Building needs
 * a loaded catalog, so every entry point checks allBusinesses first.
 */
package cl.turismo.santabarbara.presentation.planner

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import cl.turismo.santabarbara.utils.NetworkConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Hilt injects the repository, the HTTP client used for the weather call and the application
 * context, which is used only to open preferences.
 */
@HiltViewModel
class TripPlannerViewModel @Inject constructor(
    private val repository: TurismoRepository,
    private val okHttpClient: OkHttpClient,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    /**
     * Saved trips are stored as one Gson JSON string under a single key in this private file. The
     * load and save helpers below are the only code that touches it.
     */
    private val prefs: SharedPreferences = appContext.getSharedPreferences("santapp_saved_trips_prefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * The single source of truth for the screen. Every public method reads _uiState.value or
     * updates it through update/copy, so fields not named in a copy keep their current values.
     */
    private val _uiState = MutableStateFlow(TripPlannerUiState())
    val uiState: StateFlow<TripPlannerUiState> = _uiState.asStateFlow()

    /**
     * Saved trips are read synchronously before the catalog coroutine starts, so the saved list is
     * already filled when the first network-backed state arrives.
     */
    init {
        loadSavedTripsFromDisk()
        loadCatalogAndWeather()
    }

    /**
     * Any failure here is swallowed. Missing, blank or unparsable JSON leaves savedTrips at its
     * initial value instead of crashing the ViewModel's construction.
     */
    private fun loadSavedTripsFromDisk() {
        try {
            val json = prefs.getString("saved_trips_v1", null)
            if (!json.isNullOrBlank()) {
                // An anonymous TypeToken keeps the generic List<SavedItineraryTrip> type for Gson.
                // A plain class literal would give Gson no element type.
                val type = object : TypeToken<List<SavedItineraryTrip>>() {}.type
                // Gson returns null for input such as the literal "null", and the elvis turns that
                // into an empty list.
                val loaded: List<SavedItineraryTrip> = gson.fromJson(json, type) ?: emptyList()
                _uiState.update { it.copy(savedTrips = loaded) }
            }
        } catch (_: Exception) {}
    }

    /**
     * Writes the whole list each time, replacing the earlier JSON. apply() commits in the
     * background, and errors are ignored, so the in-memory list can be ahead of what is on disk.
     */
    private fun saveTripsToDisk(trips: List<SavedItineraryTrip>) {
        try {
            prefs.edit().putString("saved_trips_v1", gson.toJson(trips)).apply()
        } catch (_: Exception) {}
    }

    /**
     * Public so the UI can retry. Each call flips isLoading, reloads the catalog and then
     * refreshes the weather, in that order, inside one coroutine.
     */
    fun loadCatalogAndWeather() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val result = repository.exploreBusinesses(limit = 100)
            // A failed repository call becomes an empty catalog. Later actions then stop at their
            // allBusinesses.isEmpty() checks and show a loading toast instead of building.
            val businesses = result.getOrNull() ?: emptyList()

            // REGLA DE ORO: EXCLUIR PUNTOS GEOGRÁFICOS "SB-SPOT-..." DEL CATÁLOGO DE PLANIFICACIÓN
            val filteredCatalog = businesses.filter { !it.id.startsWith("sb-spot-") }

            _uiState.update {
                it.copy(
                    isLoading = false,
                    allBusinesses = filteredCatalog
                )
            }

            // Cargar clima real en vivo (Open-Meteo API)
            fetchLiveSantaBarbaraWeather()
        }
    }

    /**
     * Runs the blocking OkHttp execute() on the IO dispatcher. A non-success response, an empty
     * body, a missing "current" object or any exception all leave the existing weather in state
     * untouched.
     */
    private suspend fun fetchLiveSantaBarbaraWeather() = withContext(Dispatchers.IO) {
        try {
            val url = "${NetworkConfig.WEATHER_URL}v1/forecast?latitude=-37.6688&longitude=-72.0210&current=temperature_2m,relative_humidity_2m,weather_code,wind_speed_10m&timezone=America%2FSantiago"
            val request = Request.Builder().url(url).build()
            okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body?.string()
                    if (!body.isNullOrBlank()) {
                        val json = JSONObject(body)
                        val current = json.optJSONObject("current")
                        if (current != null) {
                            // optDouble/optInt fill in fixed values when a field is absent, so a
                            // partial "current" object still yields a full snapshot. Temperature
                            // and wind are rounded to whole numbers, e.g. 18.6 °C becomes 19.
                            val tempC = current.optDouble("temperature_2m", 21.0).roundToInt()
                            val humidity = current.optInt("relative_humidity_2m", 48)
                            val wind = current.optDouble("wind_speed_10m", 11.0).roundToInt()
                            val code = current.optInt("weather_code", 0)

                            // The rounded temperature, not the raw value, decides the advice text
                            // for clear skies. A reading of 21.6 rounds to 22 and picks the river
                            // advice.
                            val (condition, rainProb, advice) = interpretWmoCode(code, tempC)
                            val snapshot = WeatherSnapshot(
                                tempCelsius = tempC,
                                conditionText = condition,
                                humidityPercent = humidity,
                                windKmh = wind,
                                rainChancePercent = rainProb,
                                recommendation = advice
                            )
                            _uiState.update { it.copy(weather = snapshot) }
                        }
                    }
                }
            }
        } catch (_: Exception) {
            // Mantener clima fallback dinámico por defecto
        }
    }

    /**
     * Maps a WMO weather code to a condition label, a rain percentage and advice text. Only codes
     * 0, 1–3, 45–48, 51–67 and 80–82 get their own text, and every other code, e.g. 95, falls into
     * the mild-weather default with 15 %. The temperature matters only for code 0, where 22 or
     * more selects river activities.
     */
    private fun interpretWmoCode(code: Int, temp: Int): Triple<String, Int, String> {
        return when (code) {
            0 -> Triple("Despejado y Soleado", 5, if (temp >= 22) "Día perfecto para el Río Biobío, Huequecura, Rafting y Miradores." else "Cielo despejado ideal para senderismo, fotografía y Ruta de la Miel.")
            in 1..3 -> Triple("Parcialmente Nublado", 15, "Excelente temperatura para recorrer senderos, apicultores y gastronomía local.")
            in 45..48 -> Triple("Neblina Matinal", 20, "Mañana fresca en la precordillera: ideal comenzar con cafetería y Ruta Apícola.")
            in 51..67, in 80..82 -> Triple("Lluvia en la Comuna", 80, "Día ideal para gastronomía campesina, degustación de miel y tinajas calientes.")
            else -> Triple("Clima Templado Biobío", 15, "Buen panorama para combinar naturaleza, almuerzo criollo y productos locales.")
        }
    }

    /**
     * Going back to the wizard after it reached step 4, the stage-builder step, restarts it at
     * step 1. Every mode change also closes any open stop detail.
     */
    fun setScreenMode(mode: PlannerScreenMode) {
        _uiState.update {
            if (mode == PlannerScreenMode.WIZARD && it.wizardCurrentStep >= 4) {
                it.copy(mode = mode, wizardCurrentStep = 1, activeStopDetail = null)
            } else {
                it.copy(mode = mode, activeStopDetail = null)
            }
        }
    }

    fun setWizardStep(step: Int) {
        // The wizard has steps 1 to 4, so values outside that range are clamped, e.g. 7 becomes 4.
        _uiState.update { it.copy(wizardCurrentStep = step.coerceIn(1, 4)) }
    }

    fun nextWizardStep() {
        // The next and previous step methods stop at 4 and at 1, so repeated taps at either end do
        // nothing.
        _uiState.update { it.copy(wizardCurrentStep = (it.wizardCurrentStep + 1).coerceAtMost(4)) }
    }

    fun prevWizardStep() {
        _uiState.update { it.copy(wizardCurrentStep = (it.wizardCurrentStep - 1).coerceAtLeast(1)) }
    }

    fun selectAllInterests() {
        // Selects every chip id defined in SANTAPP_INTEREST_CHIPS, so adding chips there widens
        // this selection automatically.
        _uiState.update { it.copy(selectedInterestIds = SANTAPP_INTEREST_CHIPS.map { chip -> chip.id }.toSet()) }
    }

    fun resetRecommendedInterests() {
        _uiState.update { it.copy(selectedInterestIds = setOf("imperdibles_nat", "rios_playas", "miel_apicola", "gastronomia_local")) }
    }

    fun setDaysCount(days: Int) {
        // Trips last 1 to 4 days. That matches the four entries in poeticTitles used when the
        // itinerary is built.
        _uiState.update { it.copy(selectedDaysCount = days.coerceIn(1, 4)) }
    }

    fun setCompanion(companion: String) {
        _uiState.update { it.copy(selectedCompanion = companion) }
    }

    fun setStartHour(hour: Int) {
        // Keeps the start at least three hours before the end. The start is clamped to 7–16, and
        // if the current end is not more than two hours after it, the end moves to start + 4,
        // capped at 23. Example: start 15 with end 16 gives end 19.
        val h = hour.coerceIn(7, 16)
        val endH = _uiState.value.endHour
        val safeEnd = if (endH <= h + 2) (h + 4).coerceAtMost(23) else endH
        _uiState.update { it.copy(startHour = h, endHour = safeEnd) }
    }

    fun setEndHour(hour: Int) {
        // Mirrors setStartHour. The end is clamped to 14–23, and if it is not more than two hours
        // after the start, the start moves to end − 4, at least 7. Example: end 14 with start 12
        // gives start 10.
        val h = hour.coerceIn(14, 23)
        val startH = _uiState.value.startHour
        val safeStart = if (h <= startH + 2) (h - 4).coerceAtLeast(7) else startH
        _uiState.update { it.copy(startHour = safeStart, endHour = h) }
    }

    fun setStopsPerDayCount(count: Int) {
        // Allows 2 to 8 stops per day. buildDailyStageTemplates applies the same clamp again, so
        // callers that skip this setter get the same range.
        _uiState.update { it.copy(stopsPerDayCount = count.coerceIn(2, 8)) }
    }

    /**
     * The last remaining interest cannot be removed, so the selected set is never emptied through
     * this toggle.
     */
    fun toggleInterest(interestId: String) {
        _uiState.update { state ->
            val current = state.selectedInterestIds.toMutableSet()
            if (current.contains(interestId)) {
                if (current.size > 1) current.remove(interestId)
            } else {
                current.add(interestId)
            }
            state.copy(selectedInterestIds = current)
        }
    }

    fun selectDayTab(dayNumber: Int) {
        // Switching day tabs also closes the open stop detail, so a detail from another day is
        // never left showing.
        _uiState.update { it.copy(selectedDayTab = dayNumber, activeStopDetail = null) }
    }

    fun openStopDetail(stop: ItineraryStop?) {
        _uiState.update { it.copy(activeStopDetail = stop) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    // ─────────────────────────────────────────────────────────────────
    // MODO PERSONALIZADO POR PARADAS
    // ─────────────────────────────────────────────────────────────────

    fun buildDailyStageTemplates(
        startHour: Int,
        endHour: Int,
        daysCount: Int,
        stopsPerDayCount: Int,
        interests: Set<String>
    ): List<PlannedStageSlot> {
        // Builds one slot per stop for each day. The usable window is endHour − startHour in
        // minutes, at least 180. Worked example, 9–18 with 4 stops: 540 min, 25 min transit, stop
        // length (540 − 75) / 4 = 116. That gives slots 09:00–10:56, 11:21–13:17 (lunch),
        // 13:42–15:38 (lunch) and 16:03–18:00 (afternoon experience).
        val stages = mutableListOf<PlannedStageSlot>()
        var globalIdx = 0
        // Lodging is only offered when the trip spans nights or a lodging-related interest is
        // chosen. It also needs the day's last slot to end at 19:00 or later.
        val needsLodging = daysCount >= 2 || interests.contains("cabanas_tinajas") || interests.contains("camping_naturaleza")
        
        val stopsPerDay = stopsPerDayCount.coerceIn(2, 8)

        for (day in 1..daysCount) {
            val dayStartMin = startHour * 60
            val dayEndMin = endHour * 60
            val totalDayMinutes = (dayEndMin - dayStartMin).coerceAtLeast(180)
            
            // Algoritmo: Intercalar paradas y margen de tránsito (15 a 25 min)
            val transitMinutes = if (stopsPerDay >= 6) 15 else 25
            // Stop length is what is left after the transit gaps, split evenly and clamped to
            // 45–160 minutes. With many stops in a short window the slots can therefore run past
            // dayEndMin before the later clamps cut them.
            val stopMinutes = ((totalDayMinutes - (transitMinutes * (stopsPerDay - 1))) / stopsPerDay).coerceIn(45, 160)

            var currentSlotStart = dayStartMin

            for (stopNum in 1..stopsPerDay) {
                val isLastOfDay = (stopNum == stopsPerDay)
                val currentSlotEnd = if (isLastOfDay) {
                    // The last slot always runs to the end of the day, and it lasts at least 45
                    // minutes even when the running start has drifted close to the end.
                    dayEndMin.coerceAtLeast(currentSlotStart + 45)
                } else {
                    (currentSlotStart + stopMinutes).coerceAtMost(dayEndMin)
                }

                // The slot midpoint in fractional hours picks the role. Integer division happens
                // before the /60.0, so the midpoint is floored to a whole minute, e.g. (963 +
                // 1080) / 2 = 1021 → 17.02 h.
                val midHour = ((currentSlotStart + currentSlotEnd) / 2) / 60.0

                // Conditions are checked in order. The lodging slot wins over everything, the
                // first stop is always an attraction, and after that the midpoint decides: before
                // 12:15 is a morning experience, 12:15–15:09 is lunch, up to 18:00 is an afternoon
                // experience, and anything later is cafe or shops.
                val (catRole, custTitle, contextQ) = when {
                    isLastOfDay && currentSlotEnd >= 19 * 60 && needsLodging -> Triple(
                        "ALOJAMIENTO",
                        "Estadía y Descanso • Cabañas y Alojamientos",
                        "¿Dónde te gustaría descansar o alojarte al finalizar el Día $day?"
                    )
                    stopNum == 1 -> Triple(
                        "ATRACTIVO",
                        "Parada #1 • Inicio del Día y Atractivos",
                        "¿Con qué lugar, sector o atractivo quieres comenzar tu día a las ${formatMinutesToHhMm(currentSlotStart)}?"
                    )
                    midHour < (12 + 15.0 / 60.0) -> Triple(
                        "EXPERIENCIA",
                        "Parada #$stopNum • Mañana de Ruta, Miradores o Miel",
                        "¿Qué sector o atractivo te gustaría visitar en la Parada #$stopNum?"
                    )
                    midHour >= (12 + 15.0 / 60.0) && midHour <= (15 + 9.0 / 60.0) -> Triple(
                        "ALMUERZO",
                        "Parada #$stopNum • Hora de Almuerzo y Gastronomía",
                        "¿Dónde te gustaría almorzar en tu recorrido del Día $day?"
                    )
                    midHour > (15 + 9.0 / 60.0) && midHour <= 18.0 -> Triple(
                        "EXPERIENCIA",
                        "Parada #$stopNum • Tarde de Ríos, Aventura o Sectores",
                        "¿Qué experiencia, río o sector quieres recorrer en la Parada #$stopNum?"
                    )
                    else -> Triple(
                        "ONCE_COMERCIO",
                        "Parada #$stopNum • Atardecer, Cafetería o Comercio",
                        "¿Dónde quieres disfrutar la tarde/atardecer en la Parada #$stopNum?"
                    )
                }

                // globalIdx runs across all days, so stageGlobalIndex equals the slot's position
                // in the returned list. Later code relies on this for ordering within a day.
                stages.add(
                    PlannedStageSlot(
                        stageGlobalIndex = globalIdx++,
                        dayNumber = day,
                        stopNumberInDay = stopNum,
                        startMinutes = currentSlotStart,
                        endMinutes = currentSlotEnd,
                        slotTitle = custTitle,
                        slotPrompt = contextQ,
                        slotCategoryRole = catRole
                    )
                )

                // The next slot starts after the transit gap but never later than 30 minutes
                // before the day ends, so late slots can squeeze together instead of running past
                // the window.
                currentSlotStart = (currentSlotEnd + transitMinutes).coerceAtMost(dayEndMin - 30)
            }
        }
        return stages
    }

    /**
     * Inserts a new open-category slot right after the day's last slot and opens the stage
     * selector on it. If no stages exist yet, the templates are built first from the current
     * wizard settings.
     */
    fun addExtraStopToDay(dayNumber: Int) {
        val current = _uiState.value
        val currentStages = if (current.stages.isNotEmpty()) {
            current.stages.toMutableList()
        } else {
            buildDailyStageTemplates(current.startHour, current.endHour, current.selectedDaysCount, current.stopsPerDayCount, current.selectedInterestIds).toMutableList()
        }

        val dayStages = currentStages.filter { it.dayNumber == dayNumber }
        val nextStopNum = dayStages.size + 1
        
        val lastStage = dayStages.lastOrNull()
        // The extra slot starts 20 minutes after the day's last slot ends, or 20 minutes after the
        // day's start hour for an empty day, and never after 22:00. It lasts 75 minutes, capped at
        // 23:30. Example: last slot ends 18:00, so the new one runs 18:20–19:35.
        val startMin = if (lastStage != null) {
            (lastStage.endMinutes + 20).coerceAtMost(22 * 60)
        } else {
            (current.startHour * 60 + 20).coerceAtMost(22 * 60)
        }
        val endMin = (startMin + 75).coerceAtMost(23 * 60 + 30)

        // Inserting after the day's last slot keeps all slots grouped by day. When the day has no
        // slots the new one goes at the end of the list.
        val insIndex = currentStages.indexOfLast { it.dayNumber == dayNumber }.let { if (it >= 0) it + 1 else currentStages.size }
        val extraStage = PlannedStageSlot(
            stageGlobalIndex = insIndex,
            dayNumber = dayNumber,
            stopNumberInDay = nextStopNum,
            startMinutes = startMin,
            endMinutes = endMin,
            slotTitle = "Parada Extra #$nextStopNum • Nuevo Sector o Comercio",
            slotPrompt = "¿Qué otro sector, atractivo o comercio quieres sumar en la Parada #$nextStopNum del Día $dayNumber?",
            slotCategoryRole = "TODOS"
        )

        currentStages.add(insIndex, extraStage)

        // Reasigna índices globales limpios
        val reindexedStages = currentStages.mapIndexed { idx, st -> st.copy(stageGlobalIndex = idx) }

        _uiState.update {
            it.copy(
                mode = PlannerScreenMode.STAGE_SELECTOR,
                stages = reindexedStages,
                currentStageIndex = insIndex,
                stageCategoryFilterOverride = "TODOS",
                toastMessage = "Parada #$nextStopNum agregada al Día $dayNumber"
            )
        }
    }

    /**
     * Starts the step-by-step picker at the first slot, rebuilding the slots from the current
     * settings. Any earlier picks in stages are discarded. It refuses to start until the catalog
     * has loaded.
     */
    fun startStepByStepStageBuilder() {
        val state = _uiState.value
        if (state.allBusinesses.isEmpty()) {
            _uiState.update { it.copy(toastMessage = "Cargando comercios reales desde el servidor. Por favor espera unos segundos.") }
            return
        }

        val stagesList = buildDailyStageTemplates(
            startHour = state.startHour,
            endHour = state.endHour,
            daysCount = state.selectedDaysCount,
            stopsPerDayCount = state.stopsPerDayCount,
            interests = state.selectedInterestIds
        )

        _uiState.update {
            it.copy(
                mode = PlannerScreenMode.STAGE_SELECTOR,
                wizardCurrentStep = 4,
                stages = stagesList,
                currentStageIndex = 0,
                stageCategoryFilterOverride = null
            )
        }
    }

    fun setStageCategoryFilter(filterRole: String?) {
        // A non-null value replaces the slot's own role for candidate filtering until the stage
        // changes. Moving between stages resets it to null.
        _uiState.update { it.copy(stageCategoryFilterOverride = filterRole) }
    }

    /**
     * Shifts the current slot, keeping its length but treating anything under 60 minutes as 60.
     * The start stays within 06:30–22:00 and the end at most 23:30. Example: 10:00–10:45 moved +30
     * becomes 10:30–11:30. Other slots are not moved.
     */
    fun adjustCurrentStageTime(deltaMinutes: Int) {
        val state = _uiState.value
        val idx = state.currentStageIndex
        if (idx < 0 || idx >= state.stages.size) return
        val list = state.stages.toMutableList()
        val slot = list[idx]
        val newStart = (slot.startMinutes + deltaMinutes).coerceIn(6 * 60 + 30, 22 * 60)
        val slotDuration = (slot.endMinutes - slot.startMinutes).coerceAtLeast(60)
        val newEnd = (newStart + slotDuration).coerceAtMost(23 * 60 + 30)
        list[idx] = slot.copy(startMinutes = newStart, endMinutes = newEnd)
        _uiState.update { it.copy(stages = list) }
    }

    /**
     * Returns the most recent slot earlier on the same day that already has a business chosen,
     * skipping empty slots. Candidate distances are measured from it.
     */
    fun getPreviousSelectedBusinessForCurrentStage(): Business? {
        val state = _uiState.value
        val idx = state.currentStageIndex
        val currentStage = state.stages.getOrNull(idx) ?: return null
        return state.stages
            .filter { it.dayNumber == currentStage.dayNumber && it.stageGlobalIndex < currentStage.stageGlobalIndex }
            .mapNotNull { it.selectedBusiness }
            .lastOrNull()
    }

    /**
     * Lists every eligible business for the current slot with its distance and label. An empty or
     * unmatched filter falls back to the role rules or to the whole catalog, so the list is empty
     * only when the catalog or the stage is missing.
     */
    fun getCandidateOptionsForCurrentStage(): List<StageCandidateOption> {
        val state = _uiState.value
        val idx = state.currentStageIndex
        val currentStage = state.stages.getOrNull(idx) ?: return emptyList()
        val allBiz = state.allBusinesses

        // Filtro de categoría mapeado a condiciones de comercio
        val baseRole = state.stageCategoryFilterOverride ?: currentStage.slotCategoryRole
        val filteredBiz = when (baseRole) {
            "ATRACTIVO" -> allBiz.filter { isAttractionOrAdventure(it, state.selectedInterestIds) }
            "ALMUERZO" -> allBiz.filter { isGastronomyMain(it) || isCafeOrHoneyOrCraft(it) }
            "EXPERIENCIA" -> allBiz.filter { isExperienceOrHoneyOrRiver(it, state.selectedInterestIds) || isAttractionOrAdventure(it, state.selectedInterestIds) }
            "ONCE_COMERCIO" -> allBiz.filter { isCafeOrHoneyOrCraft(it) || isGastronomyMain(it) }
            "ALOJAMIENTO" -> allBiz.filter { isLodgingOrCabin(it) }
            "TODOS" -> allBiz
            else -> allBiz.filter { isAttractionOrAdventure(it, state.selectedInterestIds) }
        }

        // Si el filtro quedó vacío, se usa el catálogo completo de la comuna
        val eligible = filteredBiz.ifEmpty { allBiz }

        val prevBiz = getPreviousSelectedBusinessForCurrentStage()
        // Businesses already chosen in any other slot, on any day, are collected so they can be
        // pushed to the end of the ranking. They are not removed.
        val usedIds = state.stages.filter { it.stageGlobalIndex != currentStage.stageGlobalIndex }.mapNotNull { it.selectedBusiness?.id }.toSet()

        return eligible.map { biz ->
            val bizText = "${biz.name} ${biz.description ?: ""} ${biz.categories.joinToString { it.name.lowercase() }}".lowercase()
            // A business matches when any keyword of any selected interest chip appears in its
            // lowercased name, description or category names.
            val matchesInterest = SANTAPP_INTEREST_CHIPS.filter { state.selectedInterestIds.contains(it.id) }.any { chip -> chip.keywords.any { bizText.contains(it) } }

            // Distance is measured from the previous chosen stop that day. Without one, it is
            // measured from the fixed point that the label names as the town centre, shown only as
            // km.
            val (distKm, routeLabel) = if (prevBiz != null) {
                computeRoadTransfer(prevBiz.latitude, prevBiz.longitude, biz.latitude, biz.longitude)
            } else {
                val distCenter = computeRoadTransfer(-37.6688, -72.0210, biz.latitude, biz.longitude).first
                distCenter to "📍 A $distCenter km del centro de Santa Bárbara"
            }

            // Only the first two labels contain "Imperdible" or "filtros", and the sort below
            // tests for those words. Renaming these labels changes the ranking.
            val matchReason = when {
                matchesInterest && biz.isMustSee -> "⭐ Imperdible • Coincide con tus filtros"
                matchesInterest -> "✨ Recomendado según tus filtros"
                biz.isFeatured -> "🏆 Destacado en Santa Bárbara"
                else -> "📍 Opción disponible para este horario"
            }

            StageCandidateOption(
                business = biz,
                distanceFromPrevKm = distKm,
                travelTimeLabel = routeLabel,
                matchReasonLabel = matchReason
            )
        }.sortedWith(
            compareBy<StageCandidateOption> { it.business.id in usedIds }
                .thenByDescending { it.matchReasonLabel.contains("Imperdible") || it.matchReasonLabel.contains("filtros") }
                .thenBy { it.distanceFromPrevKm }
        )
    }

    /**
     * Stores the choice in the current slot. With autoAdvance it moves to the next slot and clears
     * the filter override, or builds the itinerary when this was the last slot. Out-of-range
     * indices are ignored.
     */
    fun selectBusinessForCurrentStage(business: Business, autoAdvance: Boolean = true) {
        val state = _uiState.value
        val idx = state.currentStageIndex
        if (idx < 0 || idx >= state.stages.size) return
        
        val list = state.stages.toMutableList()
        list[idx] = list[idx].copy(selectedBusiness = business)
        
        val isLastStage = (idx == list.lastIndex)
        if (autoAdvance && !isLastStage) {
            _uiState.update { it.copy(stages = list, currentStageIndex = idx + 1, stageCategoryFilterOverride = null) }
        } else {
            // Sin autoAdvance solo se actualiza la parada; con autoAdvance en la última parada se arma el itinerario.
            _uiState.update { it.copy(stages = list) }
            if (autoAdvance && isLastStage) {
                finishStageSelectionAndBuildItinerary()
            }
        }
    }

    fun goToPreviousStage() {
        val state = _uiState.value
        // At the first slot, going back leaves the stage picker for wizard step 3 instead of going
        // below index 0.
        if (state.currentStageIndex > 0) {
            _uiState.update { it.copy(currentStageIndex = state.currentStageIndex - 1, stageCategoryFilterOverride = null) }
        } else {
            _uiState.update { it.copy(mode = PlannerScreenMode.WIZARD, wizardCurrentStep = 3) }
        }
    }

    fun goToNextStageOrFinish() {
        val state = _uiState.value
        // On the last slot, or with no stages at all since lastIndex is then −1, this builds the
        // itinerary even if some slots are still empty. The builder fills those automatically.
        if (state.currentStageIndex < state.stages.lastIndex) {
            _uiState.update { it.copy(currentStageIndex = state.currentStageIndex + 1, stageCategoryFilterOverride = null) }
        } else {
            finishStageSelectionAndBuildItinerary()
        }
    }

    /**
     * Reopens the stage picker on the slot matching the given day and stop number. When no slot
     * matches, the stop is swapped in place within the current trip instead.
     */
    fun openStageSelectorForStop(dayNumber: Int, stopNumber: Int) {
        val state = _uiState.value
        val stageIndex = state.stages.indexOfFirst { it.dayNumber == dayNumber && it.stopNumberInDay == stopNumber }
        if (stageIndex >= 0) {
            _uiState.update {
                it.copy(
                    mode = PlannerScreenMode.STAGE_SELECTOR,
                    currentStageIndex = stageIndex,
                    stageCategoryFilterOverride = null
                )
            }
        } else {
            // Fallback: swap directo clásico
            swapStopAlternative(dayNumber, stopNumber)
        }
    }

    /**
     * FINALIZA EL RECORRIDO Y CALCULA LAS DISTANCIAS DE TRASLADO TRAMO A TRAMO (KM / CAMINANDO)
     */
    fun finishStageSelectionAndBuildItinerary() {
        // Turns the stage slots into the final trip. Days with no slots still appear, with no
        // stops. Slots without a choice get a business from pickBestCandidate: the day's first
        // stop by must-see, then featured, then verified flags, and later stops by nearest to the
        // previous stop.
        val state = _uiState.value
        val allBiz = state.allBusinesses
        if (allBiz.isEmpty()) {
            _uiState.update { it.copy(toastMessage = "Cargando comercios y atractivos reales...") }
            return
        }

        // Every user-chosen business counts as used from the start, so no earlier empty slot is
        // filled with one chosen for a later stage.
        val usedBusinessesIds = state.stages.mapNotNull { it.selectedBusiness?.id }.toMutableSet()
        val itineraryDays = mutableListOf<ItineraryDayPlan>()
        val poeticTitles = listOf(
            "Horario ${formatMinutesToHhMm(state.startHour * 60)} a ${formatMinutesToHhMm(state.endHour * 60)} • Ruta Personalizada",
            "Valle del Huequecura, Ruta de la Miel & Precordillera",
            "Miradores Cordilleranos, Quillaileo & Naturaleza",
            "Circuito Campesino, Ríos & Sabores del Biobío"
        )

        // Slots keep their list order within each day, so stop numbers follow slot order, not
        // start times edited through adjustCurrentStageTime.
        val stagesByDayMap = state.stages.groupBy { it.dayNumber }

        for (d in 1..state.selectedDaysCount) {
            val dayStagesList = stagesByDayMap[d] ?: emptyList()
            val dayStops = mutableListOf<ItineraryStop>()

            for (slot in dayStagesList) {
                val selectedBiz = slot.selectedBusiness ?: run {
                    val fallbackAnchorLat = if (dayStops.isNotEmpty()) dayStops.last().business.latitude else -37.6688
                    val fallbackAnchorLon = if (dayStops.isNotEmpty()) dayStops.last().business.longitude else -72.0210
                    pickBestCandidate(allBiz, usedBusinessesIds, fallbackAnchorLat, fallbackAnchorLon, dayStops.isNotEmpty())
                }

                usedBusinessesIds.add(selectedBiz.id)

                val prevBiz = dayStops.lastOrNull()?.business
                // The first stop of a day has no distance and shows its start time. Every later
                // stop gets a road leg from the stop just before it.
                val (kmLeg, routeLegLabel) = if (prevBiz == null) {
                    null to "Inicio del día a las ${formatMinutesToHhMm(slot.startMinutes)} hrs"
                } else {
                    computeRoadTransfer(prevBiz.latitude, prevBiz.longitude, selectedBiz.latitude, selectedBiz.longitude)
                }

                dayStops.add(
                    ItineraryStop(
                        stopNumber = dayStops.size + 1,
                        timeRange = slot.timeRangeFormatted,
                        slotTitle = slot.slotTitle,
                        slotCategoryRole = slot.slotCategoryRole,
                        business = selectedBiz,
                        distanceFromPrevKm = kmLeg,
                        travelTimeLabel = routeLegLabel,
                        candidatePoolIds = allBiz.map { it.id }
                    )
                )
            }

            itineraryDays.add(
                ItineraryDayPlan(
                    dayNumber = d,
                    dayTitle = "Día $d",
                    sectorSubtitle = poeticTitles.getOrElse(d - 1) { "Circuito Santa Bárbara" },
                    stops = dayStops
                )
            )
        }

        val bizCount = itineraryDays.sumOf { it.stops.size }
        // Nights are days minus one, never negative. Example: 3 days gives "3 días y 2 noches".
        val totalNights = (state.selectedDaysCount - 1).coerceAtLeast(0)
        
        val fromHhMm = formatMinutesToHhMm(state.startHour * 60)
        val toHhMm = formatMinutesToHhMm(state.endHour * 60)
        val scheduleRange = "$fromHhMm a $toHhMm"

        val warmPoeticSummary = if (state.selectedDaysCount == 1) {
            "Por el día ($scheduleRange) • $bizCount paradas elegidas"
        } else {
            "${state.selectedDaysCount} días y $totalNights ${if (totalNights == 1) "noche" else "noches"} ($scheduleRange) • $bizCount paradas"
        }

        // The cover is the first image of the first stop on day 1, with a fixed image address used
        // when any link in that chain is missing.
        val firstCover = itineraryDays.firstOrNull()?.stops?.firstOrNull()?.business?.images?.firstOrNull()?.url
            ?: "https://images.unsplash.com/photo-1464822759023-fed622ff2c3b?auto=format&fit=crop&w=1200&q=85"

        // Each build gets a fresh random id, so saving two builds of the same plan keeps both. The
        // creation date is formatted for the Spanish (Chile) locale.
        val builtTrip = SavedItineraryTrip(
            id = UUID.randomUUID().toString(),
            title = "Mi Ruta en Santa Bárbara (${state.selectedCompanion})",
            subtitle = warmPoeticSummary,
            daysCount = state.selectedDaysCount,
            companionLabel = state.selectedCompanion,
            selectedInterestIds = state.selectedInterestIds.toList(),
            createdAtFormatted = SimpleDateFormat("dd MMM yyyy", Locale("es", "CL")).format(Date()),
            coverImageUrl = firstCover,
            days = itineraryDays
        )

        _uiState.update {
            it.copy(
                mode = PlannerScreenMode.ITINERARY,
                selectedDayTab = 1,
                currentTrip = builtTrip,
                activeStopDetail = null
            )
        }
    }

    /**
     * Quick mode: builds fresh empty slots from the wizard settings and immediately finishes.
     * Every stop is therefore chosen automatically, and stages stays filled so the picker can
     * later edit the same slots.
     */
    fun generateSmartItinerary() {
        val state = _uiState.value
        val allBiz = state.allBusinesses
        if (allBiz.isEmpty()) {
            _uiState.update { it.copy(toastMessage = "Cargando comercios y atractivos reales...") }
            return
        }

        // Al crear flujo rápido también poblamos los estados previos para mantener consistencia visual
        val stagesList = buildDailyStageTemplates(
            startHour = state.startHour,
            endHour = state.endHour,
            daysCount = state.selectedDaysCount,
            stopsPerDayCount = state.stopsPerDayCount,
            interests = state.selectedInterestIds
        )

        _uiState.update { it.copy(stages = stagesList, currentStageIndex = 0) }
        finishStageSelectionAndBuildItinerary()
    }

    // ---------------------------------------------------------------------------------
    // EDITOR DE PARADAS SUELTA (SWAP BY ROLES Y ACTUALIZADOR RECALCULADOR DE TRAMOS)
    // ---------------------------------------------------------------------------------

    fun swapStopAlternative(dayNumber: Int, stopNumber: Int) {
        // Replaces one stop of the open trip with the next business in its role's list, then
        // recalculates every leg of that day. Nothing happens without an open trip or a loaded
        // catalog.
        val currentState = _uiState.value
        val currentTrip = currentState.currentTrip ?: return
        val allBiz = currentState.allBusinesses
        if (allBiz.isEmpty()) return

        val updatedDays = currentTrip.days.map { plan ->
            if (plan.dayNumber != dayNumber) return@map plan

            val newStops = plan.stops.map { stop ->
                if (stop.stopNumber != stopNumber) return@map stop

                // These role filters are narrower than the ones used in the stage picker, e.g.
                // lunch here only accepts main gastronomy and not cafes.
                val baseCandidates = when (stop.slotCategoryRole) {
                    "ALMUERZO" -> allBiz.filter { isGastronomyMain(it) }
                    "ONCE_COMERCIO" -> allBiz.filter { isCafeOrHoneyOrCraft(it) }
                    "EXPERIENCIA" -> allBiz.filter { isExperienceOrHoneyOrRiver(it, currentState.selectedInterestIds) }
                    "ALOJAMIENTO" -> allBiz.filter { isLodgingOrCabin(it) }
                    else -> allBiz.filter { isAttractionOrAdventure(it, currentState.selectedInterestIds) }
                }

                val roleFilteredBiz = baseCandidates.ifEmpty { allBiz }
                // Cycling from the current position gives a stable rotation on repeated taps. If
                // the current business is not in the list, the index −1 + 1 selects the first
                // entry. Example: a list of 3 at position 2 wraps to 0.
                val currentIndex = roleFilteredBiz.indexOfFirst { it.id == stop.business.id }
                val nextBiz: Business = if (roleFilteredBiz.size <= 1) {
                    // With one or no role candidates, the stop takes the first other business in
                    // the whole catalog, or keeps its own when the catalog has only that one.
                    allBiz.firstOrNull { it.id != stop.business.id } ?: stop.business
                } else {
                    roleFilteredBiz[(currentIndex + 1) % roleFilteredBiz.size]
                }

                stop.copy(business = nextBiz)
            }

            // Recalcula los traslados tramo a tramo
            val finalDayStops = newStops.mapIndexed { i, st ->
                if (i == 0) {
                    // The first stop of the day has no leg. Every later leg is recomputed because
                    // changing one stop changes the legs on both sides of it.
                    st.copy(distanceFromPrevKm = null, travelTimeLabel = "Punto de inicio del Día $dayNumber")
                } else {
                    val prevB = newStops[i - 1].business
                    val currB = st.business
                    val (km, routeLab) = computeRoadTransfer(prevB.latitude, prevB.longitude, currB.latitude, currB.longitude)
                    st.copy(distanceFromPrevKm = km, travelTimeLabel = routeLab)
                }
            }

            plan.copy(stops = finalDayStops)
        }

        _uiState.update {
            it.copy(
                currentTrip = currentTrip.copy(days = updatedDays),
                toastMessage = "Parada actualizada con otra sugerencia local"
            )
        }
    }

    fun saveCurrentTripToFavorites() {
        val current = _uiState.value.currentTrip ?: return
        // The current trip goes to the front, and any earlier copy with the same id is dropped, so
        // saving twice does not duplicate it. Disk is written before state is updated.
        val updatedList = listOf(current) + _uiState.value.savedTrips.filter { it.id != current.id }
        saveTripsToDisk(updatedList)
        _uiState.update {
            it.copy(
                savedTrips = updatedList,
                toastMessage = "¡Recorrido guardado en 'Mis Viajes' (disponible sin internet)!"
            )
        }
    }

    /**
     * Opens a stored trip as the current one. The stage slots in state are left as they are and do
     * not have to match this trip.
     */
    fun openSavedTrip(trip: SavedItineraryTrip) {
        _uiState.update {
            it.copy(
                mode = PlannerScreenMode.ITINERARY,
                selectedDayTab = 1,
                currentTrip = trip,
                activeStopDetail = null
            )
        }
    }

    fun deleteSavedTrip(tripId: String) {
        // Removing an unknown id leaves the list unchanged but still rewrites it to disk and shows
        // the toast.
        val remaining = _uiState.value.savedTrips.filter { it.id != tripId }
        saveTripsToDisk(remaining)
        _uiState.update {
            it.copy(savedTrips = remaining, toastMessage = "Viaje eliminado de tus guardados")
        }
    }

    // ---------------------------------------------------------------------------------
    // HERRAMIENTAS DE CÁLCULO DE RUTAS Y SCORING LOCAL BIOBÍO
    // ---------------------------------------------------------------------------------

    private fun pickBestCandidate(
        candidates: List<Business>,
        usedIds: Set<String>,
        anchorLat: Double,
        anchorLon: Double,
        shouldFindClosest: Boolean
    ): Business {
        // Businesses already used are skipped unless that leaves nothing, in which case repeats
        // are allowed. The first() calls therefore see a non-empty list whenever candidates is
        // non-empty.
        val filtered = candidates.filter { it.id !in usedIds }.ifEmpty { candidates }
        return if (shouldFindClosest) {
            // Picks the business closest in straight-line distance to the anchor.
            filtered.minByOrNull { haversineKm(anchorLat, anchorLon, it.latitude, it.longitude) } ?: filtered.first()
        } else {
            // Among equals the catalog order decides, because the sort is stable and it ranks
            // must-see first, then featured, then verified.
            filtered.sortedWith(
                compareByDescending<Business> { it.isMustSee }
                    .thenByDescending { it.isFeatured }
                    .thenByDescending { it.isVerified }
            ).first()
        }
    }

    /**
     * Traduce distancias lineales en Kilómetros a instrucciones rurales locales:
     * - Distancia <= 850 m = Distancia a pie (minutos a caminar).
     * - Distancia > 850 m = Distancia en vehículo (minutos en auto).
     */
    private fun computeRoadTransfer(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Pair<Double, String> {
        // Distancia lineal Haversine * 1.3 como factor de curvatura de ruta
        val straightKm = haversineKm(lat1, lon1, lat2, lon2)
        // The straight-line distance times 1.3 approximates road length, rounded to 0.1 km.
        // Example: 0.5 km straight gives 0.65 → 0.7 km, which is over 0.85 only if larger, so this
        // leg is walking.
        val routeKm = ((straightKm * 1.3) * 10.0).roundToInt() / 10.0

        return if (routeKm <= 0.85) {
            // Walking legs show at least 120 m and 2 minutes at 12 min per km. Example: 0.6 km
            // shows 600 m and ~7 min.
            val dMeters = (routeKm * 1000).roundToInt().coerceAtLeast(120)
            val walkMins = (routeKm * 12.0).roundToInt().coerceAtLeast(2)
            routeKm to "🚶 A $dMeters m • ~$walkMins min caminando"
        } else {
            // Velocidad promedio asumida en vehículo: 48 km/h
            val driveMins = ((routeKm / 48.0) * 60.0).roundToInt().coerceAtLeast(3)
            routeKm to "🚗 A $routeKm km • ~$driveMins min en vehículo"
        }
    }

    /**
     * Great-circle distance in km on a sphere with mean Earth radius 6371 km, with all inputs in
     * degrees.
     */
    private fun haversineKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2.0) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2.0)
        return (2 * atan2(sqrt(a), sqrt(1 - a))) * 6371.0
    }

    private fun isAttractionOrAdventure(b: Business, interests: Set<String>): Boolean {
        // All the keyword tests build the same lowercased text from name, description and category
        // names and look for substrings, so short keywords can also match inside longer words.
        val txt = "${b.name} ${b.description ?: ""} ${b.categories.joinToString { it.name.lowercase() }}".lowercase()
        // Must-see businesses always count as attractions, whatever their text.
        if (b.isMustSee) return true
        return listOf("mirador", "parque", "sendero", "laguna", "río", "rio", "balneario", "trekking", "turismo", "aventura", "plaza", "puente", "costanera", "cascada").any { txt.contains(it) }
    }

    private fun isGastronomyMain(b: Business): Boolean {
        val txt = "${b.name} ${b.description ?: ""} ${b.categories.joinToString { it.name.lowercase() }}".lowercase()
        return listOf("gastronomia", "gastronomía", "restaurante", "cocineria", "comida", "parrillada", "almuerzo", "asado", "fogon", "fogón").any { txt.contains(it) }
    }

    private fun isExperienceOrHoneyOrRiver(b: Business, interests: Set<String>): Boolean {
        val txt = "${b.name} ${b.description ?: ""} ${b.categories.joinToString { it.name.lowercase() }}".lowercase()
        return listOf("rafting", "kayak", "miel", "apicola", "apícola", "huequecura", "aventura", "cabalgata", "playa", "balneario", "sendero", "mirador").any { txt.contains(it) }
    }

    private fun isCafeOrHoneyOrCraft(b: Business): Boolean {
        val txt = "${b.name} ${b.description ?: ""} ${b.categories.joinToString { it.name.lowercase() }}".lowercase()
        return listOf("cafe", "café", "pasteleria", "miel", "artesania", "artesanía", "cerveceria", "heladeria", "gastronomia", "once").any { txt.contains(it) }
    }

    private fun isLodgingOrCabin(b: Business): Boolean {
        val txt = "${b.name} ${b.description ?: ""} ${b.categories.joinToString { it.name.lowercase() }}".lowercase()
        return listOf("alojamiento", "cabana", "cabaña", "lodge", "camping", "hostal", "hotel", "tinaja").any { txt.contains(it) }
    }

    /**
     * Sin puntos curados estáticos: el catálogo proviene del repositorio.
     */
    private fun defaultCuratedSantaBarbaraSpots(): List<Business> {
        return emptyList()
    }
}
