/*
 * Draws the three parts of a stop pill in one row, with the badge colour parsed from the
 * category's hex string. Selection inverts the badge: a white circle with the number in the
 * category colour when selected, and a category-coloured circle with a white number otherwise.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/**
 * Inside of a stop pill: the stop number in the category colour, the category emoji and the
 * business name on one line. Light text on the selected (dark) pill.
 */
@Composable
internal fun StopCardContent(
    isSelected: Boolean,
    categoryMeta: StopCategoryVisualMeta,
    stop: ItineraryStop
) {
    // parseColor throws on a malformed string. Any exception falls back to the same slate used for
    // uncategorised stops, so a bad hex value still yields a badge.
    val badgeColor = try {
        Color(android.graphics.Color.parseColor(categoryMeta.colorHex))
    } catch (e: Exception) {
        Color(0xFF475569)
    }
    Row(
        modifier = Modifier.padding(start = 5.dp, end = 12.dp, top = 5.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed 22 dp circle with the number centred inside it.
        Surface(modifier = Modifier.size(22.dp), shape = CircleShape, color = if (isSelected) Color.White else badgeColor) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = stop.stopNumber.toString(),
                    color = if (isSelected) badgeColor else Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Black
                )
            }
        }
        Text(text = categoryMeta.emoji, fontSize = 12.sp)
        // Capped at 140 dp and one line, so a long name ends in an ellipsis instead of widening
        // the pill.
        Text(
            text = stop.business.name,
            modifier = Modifier.widthIn(max = 140.dp),
            color = if (isSelected) Color.White else TextPrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
