/*
 * Draws the body of the provider profile option in the Google profile dialog. It is an object
 * implementing a @Composable function type, so it can be passed wherever a @Composable () -> Unit
 * is expected. It has no state or callbacks; clicks are handled by whatever wraps it.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Contenido de la tarjeta verde del diálogo de Google: perfil prestador turístico.
 */
internal object GoogleProviderOptionContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The BiobioGreen tint matches the green card this content is placed on.
            Icon(Icons.Default.Storefront, null, tint = BiobioGreen, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(12.dp))
            // The Column stacks the bold title over the 11 sp description, beside the icon.
            Column {
                Text("Soy Prestador Turístico", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text("Administra la ficha de tu negocio, publica avisos y revisa métricas.", color = TextSecondary, fontSize = 11.sp)
            }
        }
    }
}
