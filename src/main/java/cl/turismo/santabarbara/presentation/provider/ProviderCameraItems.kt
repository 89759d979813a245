/*
 * Adds the rows of the provider photo screen to a LazyColumn as LazyListScope items, all read from
 * one ProviderCameraUiState snapshot. Some items are added only when their condition holds: the
 * quota warning, the error line and the success line. The picker button goes through a launcher
 * owned by the caller, and the chosen image appears here from selectedImageUri in the state. The
 * cover switch and the upload button call ProviderCameraViewModel directly, and upload is enabled
 * only with an image chosen and no upload running.
 */
package cl.turismo.santabarbara.presentation.provider

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.ChileCoralLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.ElectricAzureLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * Contenido de la pantalla de fotos: plan y cuota, elección de la imagen, opción de portada,
 * botón de subida y el resultado de la última subida.
 */
fun LazyListScope.ProviderCameraItems(
    uiState: ProviderCameraUiState,
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    model: ProviderCameraViewModel
) {
    item {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Falls back to a generic label while the business is null.
                Text(uiState.business?.name ?: "Mi negocio", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) pushes the quota badge to the end of the row.
                    Text(uiState.planName, color = TextSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
                    Surface(shape = RoundedCornerShape(10.dp), color = ElectricAzureLight) {
                        PhotoQuotaLabel(uiState)
                    }
                }
                // Share of the quota in use, capped at a full bar.
                val used = if (uiState.maxPhotosAllowed > 0) uiState.currentPhotosCount.toFloat() / uiState.maxPhotosAllowed else 1f
                // Example: 7 of 10 photos gives 0.7; 12 of 10 gives 1.2, drawn as 1; a maximum of
                // 0 or less shows a full bar. The bar turns coral once the quota is reached.
                LinearProgressIndicator(
                    progress = ProgressSupplier(minOf(1f, used)),
                    modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                    color = if (uiState.isQuotaReached) ChileCoral else ElectricAzure
                )
            }
        }
    }
    // Added as its own item only at full quota, so the list has one item fewer otherwise.
    if (uiState.isQuotaReached) {
        item {
            Surface(shape = RoundedCornerShape(14.dp), color = ChileCoralLight, modifier = Modifier.fillMaxWidth()) {
                Text(
                    "Cuota de fotos completa. Actualiza tu plan para agregar más fotos a tu galería.",
                    modifier = Modifier.padding(12.dp), color = ChileCoral, fontSize = 12.sp, fontWeight = FontWeight.Medium
                )
            }
        }
    }
    item {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The local copy lets the null check smart-cast for the preview and the button
                // label.
                val selected = uiState.selectedImageUri
                if (selected != null) {
                    AsyncImage(
                        model = selected, contentDescription = "Foto seleccionada", contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(14.dp))
                    )
                } else {
                    Text("Aún no has elegido una foto.", color = TextSecondary, fontSize = 12.sp)
                }
                // Asks the system photo picker for images only; the chosen Uri comes back through
                // the caller's launcher callback.
                OutlinedButton(
                    onClick = {
                        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Icon(Icons.Default.PhotoLibrary, null)
                    Spacer(Modifier.width(8.dp))
                    Text(if (selected == null) "Elegir Foto" else "Cambiar Foto", fontWeight = FontWeight.Bold)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Usar como foto de portada", color = TextPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    // The function reference passes the switch's new value straight to the view
                    // model.
                    Switch(checked = uiState.isCover, onCheckedChange = model::onCoverToggled)
                }
            }
        }
    }
    // Enabled only with an image chosen and no upload running, which blocks a second tap while an
    // upload is in progress.
    item {
        // Not disabled at a full quota: the view model answers the attempt with the quota message.
        Button(
            onClick = model::uploadImage,
            enabled = uiState.selectedImageUri != null && !uiState.isUploading,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BiobioGreen)
        ) {
            // The button's inner content comes from ProviderCameraButtonContent built from the
            // state.
            with(ProviderCameraButtonContent(uiState)) { Content() }
        }
    }
    // The error line exists only while the state holds a message.
    uiState.error?.let { error ->
        item {
            Text(error, color = ChileCoral, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
    }
    // The success line is added only while uploadSuccess is true.
    if (uiState.uploadSuccess) {
        item {
            Text("¡Foto guardada en tu galería!", color = BiobioGreen, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}
