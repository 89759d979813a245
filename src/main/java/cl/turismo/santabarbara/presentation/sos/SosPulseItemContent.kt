/*
 * Builds the top of the SOS screen: a round red badge with a halo, a heading, a line of advice,
 * and a row of three tiles that each dial a fixed number through IntentUtils.makePhoneCall. The
 * caller owns the animation and passes it in as State<Float>. Only the graphicsLayer block reads
 * that value, so it is read while drawing and not while composing. Each tile's click lambda
 * captures the Context and uses it only when that tile is tapped.
 */
package cl.turismo.santabarbara.presentation.sos

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Sos
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * The pulsing alert icon and the quick-dial tiles for the national numbers. The pulse is read
 * inside graphicsLayer, so each animation frame only redraws the icon's layer.
 */
@Composable
internal fun SosPulseItemContent(pulseScale: State<Float>, context: Context) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The 96 dp halo is a translucent tint of the badge colour, and the 68 dp badge sits
        // inside it. At scale 1.0 this leaves a 14 dp ring of halo on each side ((96 − 68) / 2).
        // The scale applies to the whole box, badge included.
        Box(
            modifier = Modifier
                .size(96.dp)
                .graphicsLayer {
                    // Both axes take the same value, so the circle stays round. A scale of 1.1
                    // draws the 96 dp halo at about 105.6 dp, but its layout size does not change,
                    // so the texts below do not move.
                    scaleX = pulseScale.value
                    scaleY = pulseScale.value
                }
                .background(Color(0xFFDC2626).copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Surface(shape = CircleShape, color = Color(0xFFDC2626), modifier = Modifier.size(68.dp)) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = Icons.Default.Sos,
                        contentDescription = "Emergencia",
                        modifier = Modifier.size(40.dp),
                        tint = Color.White
                    )
                }
            }
        }
        Text(
            text = "¿Estás en una emergencia?",
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold
        )
        Text(
            text = "Llama directamente a los servicios de emergencia de Chile.",
            color = TextSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
        // Every tile gets weight(1f), so the three share the row's width, less the two 8 dp gaps,
        // equally whatever the length of their labels.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The number shown and the number dialled are separate literals, so changing a tile
            // means changing both.
            QuickDialPill(
                modifier = Modifier.weight(1f),
                number = "131",
                label = "Ambulancia",
                color = Color(0xFFDC2626),
                icon = Icons.Default.LocalHospital,
                onClick = { IntentUtils.makePhoneCall(context, "131") }
            )
            QuickDialPill(
                modifier = Modifier.weight(1f),
                number = "132",
                label = "Bomberos",
                color = Color(0xFFD97706),
                icon = Icons.Default.LocalFireDepartment,
                onClick = { IntentUtils.makePhoneCall(context, "132") }
            )
            QuickDialPill(
                modifier = Modifier.weight(1f),
                number = "133",
                label = "Carabineros",
                color = Color(0xFF15803D),
                icon = Icons.Default.Shield,
                onClick = { IntentUtils.makePhoneCall(context, "133") }
            )
        }
    }
}
