/*
 * Holds the two fixed captions that frame the emergency services list: a small, bold,
 * letter-spaced header in the secondary text colour, and a centred closing note in a lighter grey.
 * Neither takes parameters or reads state.
 */
package cl.turismo.santabarbara.presentation.sos

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/** Header above the emergency services. */
@Composable
internal fun SosServicesHeader() {
    Text(
        text = "SERVICIOS DE EMERGENCIA • SANTA BÁRBARA",
        modifier = Modifier.padding(start = 4.dp, top = 4.dp),
        color = TextSecondary,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp
    )
}

/** Closing note under the emergency services. */
@Composable
internal fun SosServicesFootnote() {
    // The 8 dp padding on every side keeps the centred note away from its container's edges. No
    // maxLines is set, so the long sentence wraps onto as many lines as it needs.
    Text(
        text = "Ante una emergencia mantén la calma, indica tu ubicación exacta y sigue las instrucciones de los equipos de rescate.",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
        color = Color(0xFF94A3B8),
        fontSize = 11.sp,
        textAlign = TextAlign.Center
    )
}
