/*
 * Draws the small green label of the live map toggle from the shared showLiveMapPreview state that
 * ToggleLiveMapPreview and ShowLiveMapPreviewAndResetZoom write.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class LiveMapToggleLabel(private val showLiveMapPreview: MutableState<Boolean>) {
    @Composable
    fun RowScope.Content() {
        // Reading .value during composition subscribes to the state, so flipping it recomposes the
        // label: true shows "Ocultar" and false shows "Ver".
        Text(
            text = if (showLiveMapPreview.value) {
                "Ocultar"
            } else {
                "Ver"
            },
            color = Color(0xFF059669),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
