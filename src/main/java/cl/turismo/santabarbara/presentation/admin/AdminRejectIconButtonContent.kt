/*
 * Lays out a 14 dp close icon, a 4 dp gap and the bold 11 sp "Rechazar" label. As a RowScope
 * extension, it runs only inside a Row-scoped slot, which places the three children side by side
 * in call order.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object AdminRejectIconButtonContent {
    @Composable
    fun RowScope.Content() {
        // A null content description marks the icon as decorative, leaving the text beside it to
        // name the action.
        Icon(Icons.Default.Close, null, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Rechazar", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
