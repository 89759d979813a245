/*
 * Renders the text inside the show-all chip, naming the range of stop numbers and switching its
 * colour with the selection mode so it stays readable on either chip fill.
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
import cl.turismo.santabarbara.presentation.theme.TextPrimary

class AllStopsLabel(
    private val stops: List<ItineraryStop>,
    private val isAllMode: Boolean,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "🗺️ Ver todos (1..${stops.size})",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
            color = if (isAllMode) Color.White else TextPrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}
