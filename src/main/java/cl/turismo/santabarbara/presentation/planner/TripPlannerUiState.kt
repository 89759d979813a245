/*
 * Holds the trip planner screen's whole state as one immutable value, grouping the wizard's mode
 * and step, chosen trip preferences, generated stage slots with the active index, the current and
 * saved trips, weather, loaded businesses, and one-off signals such as an open stop or a toast.
 */
package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

/**
 * Defaults describe a fresh one-day plan: wizard step 1, day tab 1, stage index 0, hours 9 to 20,
 * four stops and four preselected interest ids. A null field means nothing is open or pending.
 */
data class TripPlannerUiState(
    val mode: PlannerScreenMode = PlannerScreenMode.HUB,
    val wizardCurrentStep: Int = 1,
    val isLoading: Boolean = false,
    val selectedDaysCount: Int = 1,
    val selectedCompanion: String = "En Familia",
    val startHour: Int = 9,
    val endHour: Int = 20,
    val stopsPerDayCount: Int = 4,
    val selectedInterestIds: Set<String> = setOf("imperdibles_nat", "rios_playas", "miel_apicola", "gastronomia_local"),
    val stages: List<PlannedStageSlot> = emptyList(),
    val currentStageIndex: Int = 0,
    val stageCategoryFilterOverride: String? = null,
    val selectedDayTab: Int = 1,
    val currentTrip: SavedItineraryTrip? = null,
    val savedTrips: List<SavedItineraryTrip> = emptyList(),
    val weather: WeatherSnapshot = WeatherSnapshot(),
    val allBusinesses: List<Business> = emptyList(),
    val activeStopDetail: ItineraryStop? = null,
    val toastMessage: String? = null
)
