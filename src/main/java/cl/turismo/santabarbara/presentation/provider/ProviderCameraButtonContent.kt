/*
 * Draws the inner content of an upload button, showing either a progress spinner or a cloud icon
 * with a bold label, depending on the upload flag of the given UI state. Content extends RowScope,
 * so it must be called inside a Row-based content lambda.
 */
package cl.turismo.santabarbara.presentation.provider

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The state reference is fixed at construction, and Content reads it each time it composes.
 */
internal class ProviderCameraButtonContent(
    private val uiState: ProviderCameraUiState,
) {
    @Composable
    fun RowScope.Content() {
        // While uploading, only the spinner is shown.
        if (uiState.isUploading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
            )
            return
        }

        // With no content description, accessibility services announce only the label text.
        Icon(
            imageVector = Icons.Default.CloudUpload,
            contentDescription = null,
        )
        // An 8 dp gap separates the icon from the label.
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Guardar en Galer\u00eda",
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
        )
    }
}
