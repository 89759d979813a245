/*
 * Lays out the map overlay controls as a column of three rows spaced 8 dp apart: a scrolling row
 * of city chips, a scrolling row of category chips, and a right-aligned advanced search button.
 * Both chip rows get their items from builders that receive the shared uiState and viewModel. The
 * city row also gets the reference GeoPoint and the MapView holder. The button's click handler is
 * built from the showFilterSheet holder, which the caller also holds.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

/**
 * Being an extension on AnimatedVisibilityScope, this can only be called where such a scope is the
 * receiver, such as inside AnimatedVisibility content.
 */
@Composable
internal fun AnimatedVisibilityScope.MapScreenAnimatedContent(
    uiState: State<MapUiState>,
    viewModel: MapViewModel,
    santaBarbaraPoint: GeoPoint,
    mapViewInstance: MutableState<MapView?>,
    categories: List<CategoryChipItem>,
    showFilterSheet: MutableState<Boolean>
) {
    // The column fills the width, so the End arrangement of the last row pushes the button to the
    // right edge.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // ── Fila de chips de acción rápida ──
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            content = CityChipsRow(uiState, viewModel, santaBarbaraPoint, mapViewInstance)
        )
        // Chips de categorías POIs
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = CategoryChipsLazyRow(categories, uiState, viewModel)
        )
        // ── Fila de Búsqueda Avanzada ──
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // Botón Búsqueda Avanzada
            Surface(
                modifier = Modifier.clickable(onClick = remember { MapScreenOpenFilterSheet(showFilterSheet) }),
                shape = RoundedCornerShape(16.dp),
                color = SurfaceLight.copy(alpha = 0.95f),
                border = BorderStroke(1.dp, BorderLight)
            ) {
                // The inner padding sets the button's touch and visual size, because the Surface
                // has no size of its own.
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // A tint of Color.Unspecified applies no tint, so the vector is drawn in its
                    // own fill color.
                    Icon(imageVector = Icons.Default.FilterList, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Unspecified)
                    // With Color.Unspecified, the text takes its color from the text style or else
                    // from the content color that the enclosing Surface provides.
                    Text(text = "Buscador Avanzado", fontSize = 11.sp, fontWeight = FontWeight.Black, color = Color.Unspecified)
                }
            }
        }
    }
}
