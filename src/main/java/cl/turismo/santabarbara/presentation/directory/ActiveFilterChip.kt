/*
 * Draws one removable filter pill for the directory's active-filter row. It is a tinted, outlined
 * surface that holds the filter's icon, its single-line label and a close icon. The caller
 * supplies the label and icon and decides what clearing means through onClear.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.ElectricAzure

/**
 * Chip de un filtro activo: icono, etiqueta y una "x" que lo quita. Toda la chip llama a onClear.
 */
@Composable
internal fun ActiveFilterChip(label: String, icon: ImageVector, onClear: () -> Unit) {
    // The click is on the whole Surface, so tapping the label or the leading icon clears the
    // filter just as the close icon does.
    Surface(
        modifier = Modifier.padding(end = 6.dp).clickable(onClick = onClear),
        shape = RoundedCornerShape(14.dp),
        color = ElectricAzure.copy(alpha = 0.1f),
        border = BorderStroke(1.dp, ElectricAzure.copy(alpha = 0.4f))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The leading icon has no content description, so only the close icon below is
            // announced to accessibility services.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(13.dp), tint = ElectricAzure)
            // maxLines = 1 keeps a long label on one line, so the chip never grows taller than its
            // neighbours in the row.
            Text(text = label, color = ElectricAzure, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Icon(imageVector = Icons.Default.Close, contentDescription = "Quitar filtro $label", modifier = Modifier.size(13.dp), tint = ElectricAzure)
        }
    }
}
