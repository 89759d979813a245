package cl.turismo.santabarbara.presentation.events

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * Top bar title: the event's title once loaded, a generic label before that.
 */
@Composable
internal fun eventDetailTitle(event: Post?) {
    Text(
        text = event?.title ?: "Detalle del evento",
        color = TextPrimary,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
internal fun eventDetailNavigationIcon(onBackClick: () -> Unit) {
    IconButton(onClick = onBackClick, content = EventDetailScreenSlots.backIcon)
}

/** The share action appears only once the event has loaded. */
@Composable
internal fun eventDetailActions(event: Post?, context: Context) {
    if (event != null) {
        IconButton(
            onClick = { shareEventAtItsPlace(context, event) },
            content = EventDetailScreenSlots.shareIcon
        )
    }
}

/** Shares the event with its place: the event's own, or else its business's. */
internal fun shareEventAtItsPlace(context: Context, event: Post) {
    IntentUtils.sharePostEvent(
        context,
        event,
        event.latitude ?: event.businessLatitude,
        event.longitude ?: event.businessLongitude,
        event.locationAddress ?: event.businessAddress
    )
}
