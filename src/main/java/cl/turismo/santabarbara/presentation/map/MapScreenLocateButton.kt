/*
 * Draws the circular 46 dp locate button, whose click runs MapScreenLocateAction with the same
 * state, launcher and map holder. Its colors and icon depend on uiState.value.isFollowingUser.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import org.osmdroid.views.MapView

@Composable
internal fun AnimatedVisibilityScope.MapScreenLocateButton(
    uiState: State<MapUiState>,
    viewModel: MapViewModel,
    locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    mapViewInstance: MutableState<MapView?>
) {
    // Reading uiState.value while composing subscribes this button to the state, so a change in
    // isFollowingUser recomposes it with new colors. A new action object is also created on each
    // recomposition.
    FloatingActionButton(
        onClick = MapScreenLocateAction(
            viewModel,
            locationPermissionLauncher,
            uiState,
            mapViewInstance
        ),
        modifier = Modifier.size(46.dp),
        shape = CircleShape,
        containerColor = if (uiState.value.isFollowingUser)
            Color(0xFF2563EB)
        else
            SurfaceLight,
        contentColor = if (uiState.value.isFollowingUser)
            Color.White
        else
            Color(0xFF0284C7)
    ) {
        MapScreenLocateIcon(uiState)
    }
}
