package cl.turismo.santabarbara.planner

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.presentation.planner.TripPlannerViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** Mi Viaje from the app's start: weather, wizard, stage-by-stage choice, itinerary, save, reopen, delete. */
class TripPlannerTest : AppTest() {

    @Test
    fun planChooseStopsSaveReopenAndDeleteATrip() {
        waitForText("Mi Viaje", 30_000)
        compose.onAllNodes(hasText("Mi Viaje") and isSelectable()).onFirst().performClick()

        // Hub: the weather stand-in's reading replaces the built-in default.
        compose.waitUntil(20_000) {
            listOf("Despejado y Soleado", "Parcialmente Nublado", "Neblina Matinal", "Lluvia en la Comuna", "Clima Templado Biobío")
                .any { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        }
        scrollTo("Mis viajes guardados (0)")

        // Wizard: companion and days, hours and stops, interests.
        tap("Comenzar a planificar")
        tap("En Pareja")
        tap("1 día")
        tap("Horarios")
        tap("10:00 hrs")
        tap("−")
        tap("−")
        waitForText("Tu jornada: 10:00 a 20:00 hrs • 2 paradas por día")
        tap("Intereses")
        tap("Todos")
        waitForText("11 de 11 seleccionados")
        tap("Elegir Paradas (Paso 4)")

        // Stage 1 of 2: mark the mirador, then go on; stage 2 (lodging at day's end): the cabins, then finish.
        waitForText("Día 1 • Parada 1 • 10:00 - 12:40 hrs")
        scrollTo("Etapa 1 de 2")
        tap("Mirador Cerro La Cruz")
        tap("Siguiente Etapa")
        waitForText("Día 1 • Parada 2 • 13:05 - 20:00 hrs")
        scrollTo("Estadía y Descanso • Cabañas y Alojamientos")
        tap("Cabañas Los Coigües")
        tap("Finalizar Mi Itinerario")

        // Itinerary: day tab, stop cards with times and the road transfer between them.
        waitForText("Día 1 • 2 paradas")
        scrollTo("Mirador Cerro La Cruz")
        waitForText("🕒 10:00 - 12:40 hrs")
        scrollTo("🚗 A 1.7 km • ~3 min en vehículo")
        tap("💾 Guardar viaje")
        waitForText("✓ Guardado en Mis Viajes")

        // Saved trips are kept on the device: a new planner reads the trip back.
        val activity = compose.activity
        val fresh = ViewModelProvider(ViewModelStore(), activity.defaultViewModelProviderFactory, activity.defaultViewModelCreationExtras)[TripPlannerViewModel::class.java]
        assertEquals(listOf("Mi Ruta en Santa Bárbara (En Pareja)"), fresh.uiState.value.savedTrips.map { it.title })

        // Back in the hub: the trip is listed; it opens again, then it is deleted.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasContentDescription("Volver a Mi Viaje"))
        compose.onNodeWithContentDescription("Volver a Mi Viaje").performClick()
        scrollTo("Mis viajes guardados (1)")
        tap("Mi Ruta en Santa Bárbara (En Pareja)")
        waitForText("Día 1 • 2 paradas")
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() } // the system back, this time
        scrollTo("Mi Ruta en Santa Bárbara (En Pareja)")
        compose.onNodeWithContentDescription("Eliminar viaje").performClick()
        scrollTo("Mis viajes guardados (0)")
        scrollTo("Aún no guardas viajes")
    }
}
