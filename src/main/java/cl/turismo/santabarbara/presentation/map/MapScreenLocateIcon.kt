/*
 * Draws the locate button's icon. It switches between a fixed-GPS glyph with a real-time following
 * description and a my-location glyph with a current-location description.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun MapScreenLocateIcon(
    uiState: State<MapUiState>
) {
    // The explicit tint overrides the button's contentColor, so any color change must be made here
    // and in MapScreenLocateButton together.
    Icon(
        imageVector = if (uiState.value.isFollowingUser) Icons.Default.GpsFixed else Icons.Default.MyLocation,
        contentDescription = if (uiState.value.isFollowingUser) "Siguiendo ubicación en tiempo real" else "Mi Ubicación Actual",
        modifier = Modifier.size(22.dp),
        tint = if (uiState.value.isFollowingUser) Color.White else Color(0xFF0284C7)
    )
}
