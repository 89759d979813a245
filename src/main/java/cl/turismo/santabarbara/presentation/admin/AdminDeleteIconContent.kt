/*
 * Draws a 20 dp outlined trash icon in a fixed red tint. It has no RowScope receiver, so any
 * composable slot can host it.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object AdminDeleteIconContent {
    @Composable
    fun Content() {
        // Screen readers announce "Eliminar" because no visible text accompanies this icon.
        Icon(
            imageVector = Icons.Default.DeleteOutline,
            contentDescription = "Eliminar",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFFEF4444)
        )
    }
}
