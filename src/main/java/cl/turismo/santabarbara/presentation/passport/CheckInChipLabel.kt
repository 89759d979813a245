package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Etiqueta del botón del selector de método de check-in.
 *
 * El texto va en blanco cuando el método está seleccionado.
 */
internal class CheckInChipLabel(
    private val isSelected: Boolean,
    private val label: String,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Only isSelected changes the text color. The 11sp size and bold weight stay the same in
        // both states. White text needs a contrasting selected background.
        Text(label, color = if (isSelected) Color.White else Color(0xFF334155), fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
