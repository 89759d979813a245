/*
 * Shows a two-segment switch between sign-in and account creation. The switch reads and writes a
 * boolean state owned by the caller, so any composable reading that same state recomposes when a
 * segment is tapped. Each segment is a Surface taking half the row through weight(1f). The
 * selected segment gets a green fill with white bold text. The other segment is transparent, with
 * secondary-colour medium text.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextSecondary

@Composable
internal fun AuthSectionToggleRow(isRegisterModeState: MutableState<Boolean>) {
    // Delegating to the passed-in MutableState sends every tap to the caller's state rather than
    // to a local copy.
    var isRegisterMode by isRegisterModeState
    Row(modifier = Modifier.fillMaxWidth().padding(4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Surface(
            modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).clickable { isRegisterMode = false },
            shape = RoundedCornerShape(12.dp), color = if (!isRegisterMode) BiobioGreen else Color.Transparent
        ) {
            // The Surface passes its width down as a minimum, so TextAlign.Center centres the
            // label across the whole half-row even with zero horizontal padding.
            Text("Iniciar Sesión", modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp),
                color = if (!isRegisterMode) Color.White else TextSecondary,
                fontSize = 13.sp, fontWeight = if (!isRegisterMode) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center)
        }
        Surface(
            modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).clickable { isRegisterMode = true },
            shape = RoundedCornerShape(12.dp), color = if (isRegisterMode) BiobioGreen else Color.Transparent
        ) {
            Text("Crear Cuenta", modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp),
                color = if (isRegisterMode) Color.White else TextSecondary,
                fontSize = 13.sp, fontWeight = if (isRegisterMode) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center)
        }
    }
}
