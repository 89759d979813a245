/*
 * Renders the bold 11 sp "Rol" label. As a RowScope extension, it can be called only inside a
 * Row-scoped content slot.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object AdminRoleButtonContent {
    @Composable
    fun RowScope.Content() {
        Text("Rol", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
