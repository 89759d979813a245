/*
 * Renders the 13 sp prompt "Buscar usuario por nombre o correo..." in the default text colour and
 * weight.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object AdminSearchPlaceholderContent {
    @Composable
    fun Content() {
        Text("Buscar usuario por nombre o correo...", fontSize = 13.sp)
    }
}
