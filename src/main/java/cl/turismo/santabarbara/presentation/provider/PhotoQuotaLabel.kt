package cl.turismo.santabarbara.presentation.provider

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.ElectricAzure

/**
 * Lectura en vivo de la cuota de fotos: cantidad actual y máxima permitida.
 * Se resalta en coral cuando la cuota está completa.
 */
@Composable
fun PhotoQuotaLabel(uiState: ProviderCameraUiState) {
    // For example, 3 of 5 shows "3 / 5 fotos".
    // The colour follows the isQuotaReached flag, not a comparison of the two counts.
    Text(
        text = "${uiState.currentPhotosCount} / ${uiState.maxPhotosAllowed} fotos",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        color = if (uiState.isQuotaReached) ChileCoral else ElectricAzure,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
