/*
 * Renders the bold 9 sp "SUSPENDIDO" label in a fixed red, with padding of 6 dp on each side and 2
 * dp above and below.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object AdminSuspendedBadgeContent {
    @Composable
    fun Content() {
        // The padding is applied to the Text itself, so the badge measures 12 dp wider and 4 dp
        // taller than its glyphs.
        Text(
            "SUSPENDIDO",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color(0xFFDC2626),
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
