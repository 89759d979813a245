/*
 * Draws the inside of the auth section's main button. While a request is running, it shows only a
 * small white spinner. Otherwise it shows an icon, an 8 dp gap and a bold label, worded for either
 * account creation or sign-in.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.AuthSectionButtonContent(isLoading: Boolean, isRegisterMode: Boolean) {
    if (isLoading) {
        // The spinner replaces both the icon and the label, so the button has no text while
        // loading.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        // The content description is null because the text next to the icon already names the
        // action.
        Icon(if (isRegisterMode) Icons.Default.PersonAdd else Icons.Default.LockOpen, null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(if (isRegisterMode) "Crear mi Cuenta Gratis" else "Iniciar Sesión", fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}
