/*
 * Builds the filter button's label, which reads the filtered pin count from the UI state each time
 * it composes, so the number shown follows the current filter.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

fun filterButtonLabel(uiState: State<MapUiState>): @Composable() RowScope.() -> Unit = {
    Text("Ver ${uiState.value.filteredPins.size} Destinos en el Mapa", fontSize = 14.sp, fontWeight = FontWeight.Bold)
}
