/*
 * Shows a small bold green label with the accuracy radius of a location fix in meters.
 */
package cl.turismo.santabarbara.presentation.sos

import android.location.Location
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SosAccuracyText(loc: Location) {
    // The Float accuracy is truncated by toInt, so 12.9 becomes ±12 m; a fix without accuracy
    // reports 0 and shows ±0 m.
    Text(
        text = "Precisión ±${loc.accuracy.toInt()} m",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color(0xFF166534),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )
}
