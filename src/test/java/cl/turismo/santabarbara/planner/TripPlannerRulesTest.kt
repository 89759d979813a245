package cl.turismo.santabarbara.planner

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.presentation.planner.TripPlannerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The planner's rules, on the app's own view model against the stub's catalogue. */
class TripPlannerRulesTest : AppTest() {

    private fun planner(): TripPlannerViewModel {
        val activity = compose.activity
        val vm = ViewModelProvider(ViewModelStore(), activity.defaultViewModelProviderFactory, activity.defaultViewModelCreationExtras)[TripPlannerViewModel::class.java]
        // The catalogue comes over the network; its answer is handled on the main looper.
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); vm.uiState.value.allBusinesses.isNotEmpty() }
        return vm
    }

    @Test
    fun dailyStageTemplates() {
        val vm = planner()
        // 9:00–18:00, 4 stops: (540 − 3 × 25) / 4 = 116 min a stop; the last one runs to the day's end.
        val day = vm.buildDailyStageTemplates(9, 18, 1, 4, setOf("rios_playas"))
        assertEquals(listOf("09:00 - 10:56", "11:21 - 13:17", "13:42 - 15:38", "16:03 - 18:00"), day.map { it.timeRangeFormatted })
        assertEquals(listOf("ATRACTIVO", "ALMUERZO", "ALMUERZO", "EXPERIENCIA"), day.map { it.slotCategoryRole })
        // Two days until 20:00: each day ends with lodging; global indexes run over both days.
        val trip = vm.buildDailyStageTemplates(9, 20, 2, 3, setOf("rios_playas"))
        assertEquals(listOf(1, 1, 1, 2, 2, 2), trip.map { it.dayNumber })
        assertEquals((0..5).toList(), trip.map { it.stageGlobalIndex })
        assertEquals(listOf("ATRACTIVO", "ALMUERZO", "ALOJAMIENTO"), trip.take(3).map { it.slotCategoryRole })
        // The stops a day are clamped to 2..8.
        assertEquals(8, vm.buildDailyStageTemplates(9, 20, 1, 12, emptySet()).size)
    }

    @Test
    fun autoFillRanksMustSeeThenFeaturedThenVerifiedAndTransfersByRoad() {
        val vm = planner()
        vm.setDaysCount(4)
        vm.setStopsPerDayCount(2)
        vm.generateSmartItinerary()
        val days = vm.uiState.value.currentTrip!!.days
        // Each day opens with the best unused business: the two must-see, featured and verified ones,
        // then the must-see mirador, then a featured and verified one (termas is featured only).
        assertEquals(setOf("biz-fogon", "biz-rafting"), setOf(days[0].stops[0].business.id, days[1].stops[0].business.id))
        assertEquals("biz-mirador", days[2].stops[0].business.id)
        assertEquals("biz-parrilla", days[3].stops[0].business.id)
        // Then the nearest unused business, with the road transfer (straight line × 1.3): walking up to 850 m.
        val stops = days.flatMap { it.stops }.associateBy { it.business.id }
        assertNull(stops.getValue("biz-mirador").distanceFromPrevKm)
        assertEquals("Inicio del día a las 09:00 hrs", stops.getValue("biz-mirador").travelTimeLabel)
        assertEquals("🚶 A 300 m • ~4 min caminando", stops.getValue("biz-cafe-plaza").travelTimeLabel)
        assertEquals(1.7, stops.getValue("biz-coigues").distanceFromPrevKm!!, 0.0)
        assertEquals("🚗 A 1.7 km • ~3 min en vehículo", stops.getValue("biz-coigues").travelTimeLabel)

        // Stage choice: after the fogón, the other candidates are measured from it (48 km/h) and it goes last.
        vm.startStepByStepStageBuilder()
        vm.selectBusinessForCurrentStage(stops.getValue("biz-fogon").business)
        vm.setStageCategoryFilter("TODOS")
        val candidates = vm.getCandidateOptionsForCurrentStage()
        assertEquals("biz-fogon", candidates.last().business.id)
        assertEquals("🚗 A 48.8 km • ~61 min en vehículo", candidates.first { it.business.id == "biz-parrilla" }.travelTimeLabel)
    }

    @Test
    fun savedTripsRoundTripThroughTheDevice() {
        val vm = planner()
        vm.setDaysCount(2)
        vm.generateSmartItinerary()
        vm.saveCurrentTripToFavorites()
        val trip = vm.uiState.value.currentTrip!!
        // A new planner reads the very same trip back (every field, the stops' businesses included).
        assertEquals(listOf(trip), planner().uiState.value.savedTrips)
        vm.deleteSavedTrip(trip.id)
        assertEquals(emptyList<Any>(), planner().uiState.value.savedTrips)
    }
}
