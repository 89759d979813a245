/*
 * Draws one star of a rating picker as a Compose icon, filled and gold when its value is at or
 * below the selected rating, and outlined and grey otherwise. It reads selectedRating during
 * composition, so changing that state, for example through SetRatingAction, recomposes the star.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.FeaturedGold

/**
 * Star icon content for rating selection.
 *
 * @param star Star value.
 * @param selectedRating Currently selected rating.
 */
@Suppress("FunctionName")
class RatingStarIcon(
    private val star: Int,
    private val selectedRating: MutableIntState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // With a selected rating of 3, star 3 is filled and gold while star 4 is outlined and
        // grey. A rating of 0 leaves every positive star outlined.
        Icon(
            imageVector = if (star <= selectedRating.intValue) Icons.Default.Star else Icons.Default.StarBorder,
            contentDescription = "$star estrellas",
            modifier = Modifier.size(32.dp),
            tint = if (star <= selectedRating.intValue) FeaturedGold else Color(0xFF94A3B8),
        )
    }
}
