/*
 * Shows a red spinner while a location lookup runs and a blue refresh icon otherwise, taking the
 * flag from a MutableState the caller owns and updates.
 */
package cl.turismo.santabarbara.presentation.sos

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun SosLocatingIcon(isLocating: MutableState<Boolean>) {
    // Reading value during composition subscribes this composable, so when the caller flips the
    // flag it recomposes and swaps between the two views.
    if (isLocating.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color(0xFFDC2626),
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Actualizar GPS",
            tint = Color(0xFF0284C7)
        )
    }
}
