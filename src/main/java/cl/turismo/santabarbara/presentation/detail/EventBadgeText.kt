/*
 * Renders a small, heavy-weight white badge label for an event. It shows the event's badge text,
 * or a fixed "about to start" fallback when that text is null.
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
internal class EventBadgeText(private val eventInfo: EventVisualInfo) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Elvis fallback applies only to null, so an empty badgeText renders as empty text.
        Text(
            eventInfo.badgeText ?: "⚡ POR COMENZAR",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Black
        )
    }
}
