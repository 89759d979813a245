/*
 * Adds four named image presets to a lazy list as tappable chips. Tapping a chip sends its URL to
 * the view model as the draft post's image URL, and the chip whose URL equals newPostImageUrl is
 * highlighted. Data moves one way: the highlight is read from the uiState captured at
 * construction, and changes go only through viewModel.onNewPostImageUrlChange. A new instance
 * built with the updated state is needed to show the new selection.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BackgroundLight
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue

internal class PresetImagesRowContent(
    private val uiState: DashboardUiState,
    private val viewModel: DashboardViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The list is rebuilt on every invoke; its order is the on-screen order, and each pair
        // holds the visible label and the URL stored on tap.
        val presets = listOf(
            "Rafting Biobío" to "https://images.unsplash.com/photo-1530866495561-507c9faab2ed",
            "Feria Miel" to "https://images.unsplash.com/photo-1587049352846-4a222e784d38",
            "Cabañas y Bosque" to "https://images.unsplash.com/photo-1510798831971-661eb04b3739",
            "Río y Cordillera" to "https://images.unsplash.com/photo-1507525428034-b723cf961d3e"
        )
        // Items are addressed by position with no key, so reordering the presets changes which
        // item each slot holds.
        scope.items(
            count = presets.size
        ) { index ->
            val (name, url) = presets[index]
            // A chip counts as selected only when the draft URL exactly equals its preset URL.
            // Fill and border then both switch to CordilleraBlue.
            Surface(
                modifier = Modifier.clickable { viewModel.onNewPostImageUrlChange(url) },
                shape = RoundedCornerShape(12.dp),
                color = if (uiState.newPostImageUrl == url) CordilleraBlue else BackgroundLight,
                border = BorderStroke(1.dp, if (uiState.newPostImageUrl == url) CordilleraBlue else BorderLight)
            ) {
                // The label stays black on both the light and the blue selected fill.
                Text(
                    text = name,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
