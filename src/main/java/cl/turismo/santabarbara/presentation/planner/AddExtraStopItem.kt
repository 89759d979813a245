/*
 * Draws a pill-shaped chip labelled for adding a stop, for use as an item in a lazy list; tapping
 * it calls the callback given to the constructor and does nothing else.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AddExtraStopItem(private val onAddExtraStop: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // RoundedCornerShape(50) is a percentage, so each corner takes half the chip's height and
        // the ends stay fully round whatever the text width.
        Surface(
            onClick = onAddExtraStop,
            shape = RoundedCornerShape(50),
            color = Color(0xFFFFFBEB),
            border = BorderStroke(1.dp, Color(0xFFF59E0B)),
            content = { Text("+ Agregar parada", modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = Color(0xFFBA1A1A), fontSize = 11.sp, fontWeight = FontWeight.Normal) },
        )
    }
}
