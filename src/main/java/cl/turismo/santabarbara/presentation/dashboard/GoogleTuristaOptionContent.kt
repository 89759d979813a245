/*
 * Draws the body of the tourist profile option in the Google profile dialog. It is an object
 * implementing a @Composable function type, usable wherever a @Composable () -> Unit is expected.
 * It has no state or callbacks, and clicks are handled by whatever wraps it.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Contenido de la tarjeta azul del diálogo de Google: perfil turista.
 */
internal object GoogleTuristaOptionContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The 14 dp padding and 28 dp icon match the provider option, so both cards line up.
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The ElectricAzure tint matches the blue card this content sits on.
            Icon(Icons.Default.Luggage, null, tint = ElectricAzure, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(12.dp))
            Column {
                Text("Soy Turista", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text("Explora, guarda favoritos y colecciona sellos en tu pasaporte.", color = TextSecondary, fontSize = 11.sp)
            }
        }
    }
}
