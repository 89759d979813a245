/*
 * Renders the bold 11 sp "Aprobar" label. As a RowScope extension, it can be called only inside a
 * Row-scoped content slot.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object AdminApproveButtonContent {
    @Composable
    fun RowScope.Content() {
        Text("Aprobar", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
