/*
 * Shows the update prompt as a Material AlertDialog driven entirely by AppUpdateUiState and the
 * AppVersionDto on offer. The caller owns all behaviour: the dialog only reads state flags and
 * forwards clicks to onInstall, onOpenSettings and onDismiss. isDownloading disables install and
 * relabels both buttons. needsInstallPermission swaps install for the settings button, and
 * errorMessage adds a red line, so several of these blocks can appear together.
 */
package cl.turismo.santabarbara.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.data.remote.AppVersionDto
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Offers the newer version: its name and notes, the install button (showing the download progress
 * while the APK downloads), and, when the view model reports needsInstallPermission, the button to
 * the unknown-sources settings instead. Dismissing goes to onDismiss, which also cancels a running
 * download in the view model.
 */
@Composable
fun AppUpdateDialog(
    state: AppUpdateUiState,
    update: AppVersionDto,
    resolvedDownloadUrl: String,
    onInstall: () -> Unit,
    onOpenSettings: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = {
            Icon(Icons.Default.SystemUpdate, contentDescription = null, tint = Color(0xFF0284C7))
        },
        title = {
            Text("Nueva versión disponible", fontWeight = FontWeight.Bold)
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Falls back to versionCode when versionName is null, giving for example "Versión
                // 42".
                Text(
                    text = "Versión ${update.versionName ?: update.versionCode.toString()}",
                    color = TextPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Copied to a local so the null-and-blank check smart-casts it to String for the
                // Text call.
                val notes = update.releaseNotes
                if (!notes.isNullOrBlank()) {
                    Text(notes, color = Color(0xFF475569), fontSize = 13.sp)
                }

                if (state.isDownloading) {
                    // The lambda form reads downloadProgress when drawing; it is treated as a
                    // fraction, the same value the install button multiplies by 100.
                    LinearProgressIndicator(
                        progress = { state.downloadProgress },
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF0284C7)
                    )
                    // Free-text status line taken from the state, shown only while downloading.
                    Text(state.downloadStatus, color = TextSecondary, fontSize = 12.sp)
                }

                // Explains the settings button that replaces the install button below; it appears
                // alongside any progress or error lines.
                if (state.needsInstallPermission) {
                    Text(
                        text = "Para instalar la actualización, permite que Santapp instale apps de origen desconocido en los ajustes.",
                        color = Color(0xFFB45309),
                        fontSize = 12.sp
                    )
                }

                // Any error is shown whatever the other flags say.
                state.errorMessage?.let { message ->
                    Text(message, color = Color(0xFFE11D48), fontSize = 12.sp)
                }

                // The resolved URL is printed below every other line in every state.
                Text(
                    text = "Descarga: $resolvedDownloadUrl",
                    color = Color(0xFF94A3B8),
                    fontSize = 10.sp
                )
            }
        },
        confirmButton = {
            if (state.needsInstallPermission) {
                // While permission is missing, install is not offered at all; this button only
                // calls onOpenSettings.
                Button(
                    onClick = onOpenSettings,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD97706))
                ) {
                    Icon(Icons.Default.Settings, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Abrir ajustes", fontWeight = FontWeight.Bold)
                }
            } else {
                // Disabled during a download, so onInstall is not called again while one runs.
                Button(
                    onClick = onInstall,
                    enabled = !state.isDownloading,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF0284C7))
                ) {
                    // Progress is truncated, not rounded: 0.457 becomes "Descargando 45%".
                    Text(
                        text = if (state.isDownloading) {
                            "Descargando ${(state.downloadProgress * 100).toInt()}%"
                        } else {
                            "Instalar"
                        },
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Both labels call the same onDismiss; only the wording changes to Cancelar while
                // a download runs.
                Text(if (state.isDownloading) "Cancelar" else "Más tarde", color = TextSecondary)
            }
        }
    )
}
