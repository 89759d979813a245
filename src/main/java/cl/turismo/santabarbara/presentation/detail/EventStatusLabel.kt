/*
 * Chooses one status label for an event from three flags and the event's visual info, and renders
 * it as tiny, heavy-weight white text.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.map.EventVisualInfo

@Suppress("unused")
internal class EventStatusLabel(
    private val isLive: Boolean,
    private val isSoon: Boolean,
    private val eventInfo: EventVisualInfo,
    private val isUpcoming: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Branches are tested in order, so live beats soon and soon beats upcoming. For example,
        // isLive=false, isSoon=true and isUpcoming=true shows the badge text, not the upcoming
        // label. With all three flags false, it shows the recent label.
        val label = when {
            isLive -> "🔴 EN VIVO"
            // Same null fallback as the standalone badge text.
            isSoon -> eventInfo.badgeText ?: "⚡ POR COMENZAR"
            isUpcoming -> "📅 PRÓXIMO"
            else -> "RECIENTE"
        }
        Text(
            label,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = 9.sp,
            fontWeight = FontWeight.Black
        )
    }
}
