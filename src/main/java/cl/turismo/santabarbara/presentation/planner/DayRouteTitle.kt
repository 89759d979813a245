/*
 * Renders a white bold heading for one day's route map, giving the day number and how many stops
 * the list holds.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class DayRouteTitle(
    private val dayNumber: Int,
    private val stops: List<ItineraryStop>,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "Mapa de tu Ruta • Día $dayNumber (${stops.size} comercios)",
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
