/*
 * Renders a full-width outlined button for the Google sign-in path. A click hands the currently
 * selected role string to the caller's callback, so a role chosen elsewhere on the screen travels
 * with the Google login.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun AuthSectionGoogleLogin(onGoogleLogin: (String) -> Unit, selectedRole: String) {
    // When selectedRole changes, recomposition builds a new lambda, so a click always sends the
    // role from the latest composition.
    OutlinedButton(onClick = { onGoogleLogin(selectedRole) }, modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(14.dp), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onSurface)
    ) {
        // Color.Unspecified turns tinting off, so the icon keeps its own colours instead of taking
        // the button's content colour. The null description leaves it to the text label to name
        // the action.
        Icon(Icons.Default.Language, null, tint = Color.Unspecified, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text("Continuar con Google", fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}
