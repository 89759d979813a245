/*
 * Supplies the small composables that fill an emergency service row: the icon in its tile and the
 * labels of its short-code, local-phone and secondary-phone buttons. Each reads one
 * EmergencyServiceItem. A null field falls back to an empty string, and whether a button is shown
 * at all is left to the caller. The label functions emit an icon, a spacer and a text with no
 * container of their own. The caller's container lays them out, for example the row content of a
 * button.
 */
package cl.turismo.santabarbara.presentation.sos

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The service's icon in its accent color, centred in the 46 dp tile.
 */
@Composable
internal fun ServiceIcon(item: EmergencyServiceItem) {
    // fillMaxSize takes the bounds the caller gives, so the 24 dp icon is centred in whatever tile
    // size surrounds it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(
            imageVector = item.icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = item.accentColor
        )
    }
}

/** Label of the short-code button, e.g. "☎ 131"; shown only when the short code exists. */
@Composable
internal fun ShortCodeLabel(service: EmergencyServiceItem) {
    Icon(imageVector = Icons.Default.Call, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(modifier = Modifier.width(6.dp))
    Text(
        text = service.shortCode.orEmpty(),
        fontSize = 15.sp,
        fontWeight = FontWeight.Black,
        maxLines = 1
    )
}

/** Label of the local-phone button, cut with an ellipsis so the weighted button keeps one line. */
@Composable
internal fun LocalPhoneLabel(service: EmergencyServiceItem) {
    Icon(
        imageVector = Icons.Default.Phone,
        contentDescription = null,
        modifier = Modifier.size(15.dp),
        tint = service.accentColor
    )
    Spacer(modifier = Modifier.width(6.dp))
    // One line with an ellipsis means a long label is cut at the button's weighted width instead
    // of wrapping and growing the button.
    Text(
        text = service.localPhoneLabel.orEmpty(),
        color = service.accentColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/** Text of the secondary-phone link. */
@Composable
internal fun SecondaryPhoneLabel(service: EmergencyServiceItem) {
    // The phone glyph is part of the string, so a null secondaryPhoneLabel still shows the glyph,
    // followed by nothing.
    Text(
        text = "📞 ${service.secondaryPhoneLabel.orEmpty()}",
        color = service.accentColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold
    )
}
