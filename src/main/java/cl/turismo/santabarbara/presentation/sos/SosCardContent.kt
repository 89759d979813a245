/*
 * Draws the SOS location card from state holders owned by the caller: the current Location,
 * whether a fix is being fetched and whether location permission is held. The body picks one of
 * three cases in order: coordinates when a location exists, a permission prompt when access is
 * missing, and otherwise a waiting or no-signal note. Both the header icon and the prompt button
 * go through the caller's permission launcher. The share row is always shown and passes
 * coordinates that may be null to IntentUtils for WhatsApp or SMS.
 */
package cl.turismo.santabarbara.presentation.sos

import android.content.Context
import android.location.Location
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.utils.IntentUtils
import java.util.Locale

/**
 * The GPS card: decimal and degree-minute-second coordinates with their accuracy, the refresh
 * button, and the copy, WhatsApp and SMS actions. The refresh button goes through the permission
 * request, whose callback starts the location fetch once access is granted.
 */
@Composable
internal fun SosCardContent(
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    hasLocationPermission: MutableState<Boolean>,
    context: Context,
    isLocating: MutableState<Boolean>,
    currentLocation: MutableState<Location?>
) {
    // Read once, so every branch and the share actions below use the same location.
    val location = currentLocation.value
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.MyLocation,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFFDC2626)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "MI UBICACIÓN GPS",
                modifier = Modifier.weight(1f),
                color = Color(0xFF991B1B),
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 0.5.sp
            )
            // The same permission request is used here and on the prompt button; SosLocatingIcon
            // draws the icon from isLocating.
            IconButton(onClick = SosPermissionRequest(permissionLauncher)) {
                SosLocatingIcon(isLocating)
            }
        }

        when {
            // A known location comes first, so coordinates stay visible even when the permission
            // flag is false.
            location != null -> {
                // Six decimal places with Locale.US. Example: 12.5 and -3.25 show "12.500000,
                // -3.250000".
                Text(
                    text = String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude),
                    color = TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black
                )
                Text(
                    text = formatDmsCoordinates(location.latitude, location.longitude),
                    color = Color(0xFF475569),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                Surface(shape = RoundedCornerShape(8.dp), color = Color(0xFFDCFCE7)) {
                    SosAccuracyText(location)
                }
            }
            // Reached only when there is no location, so it shows the prompt in place of the
            // no-signal note.
            !hasLocationPermission.value -> {
                Text(
                    text = "Permite el acceso a tu ubicación para compartir tus coordenadas con los equipos de rescate.",
                    color = Color(0xFF475569),
                    fontSize = 13.sp
                )
                Button(
                    onClick = SosPermissionRequest(permissionLauncher),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    Text("Activar ubicación", fontWeight = FontWeight.Bold)
                }
            }
            else -> {
                // Permission is held but there is no location yet; the text depends on whether a
                // fetch is running.
                Text(
                    text = if (isLocating.value) "Obteniendo señal GPS..." else "Sin señal GPS. Pulsa actualizar para reintentar.",
                    color = Color(0xFF475569),
                    fontSize = 13.sp
                )
            }
        }

        // Sharing works without a fix too: the message then says the position is still being
        // obtained, and copying uses the default coordinates.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // CopyCoordinatesAction receives the state holder itself rather than the location read
            // above.
            OutlinedButton(
                onClick = CopyCoordinatesAction(context, currentLocation),
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp)
            ) {
                Icon(Icons.Default.ContentCopy, contentDescription = null, modifier = Modifier.size(15.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text("Copiar", fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }
            SosSendButton("WhatsApp", Icons.Default.Share, Color(0xFF16A34A), Modifier.weight(1f)) {
                // The safe calls pass null for each field when no location is held.
                IntentUtils.shareSosLocationWhatsApp(context, location?.latitude, location?.longitude, location?.accuracy, location?.altitude)
            }
            SosSendButton("SMS", Icons.Default.Sms, Color(0xFF0284C7), Modifier.weight(1f)) {
                IntentUtils.sendSosSms(context, location?.latitude, location?.longitude, location?.accuracy, location?.altitude)
            }
        }
    }
}

/** A filled button of the location card that sends the position by [label]. */
@Composable
private fun SosSendButton(label: String, icon: ImageVector, color: Color, modifier: Modifier, onClick: () -> Unit) {
    // Shared by the WhatsApp and SMS buttons so both keep the same shape and padding; the caller
    // sets the width through modifier.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = color),
        shape = RoundedCornerShape(12.dp),
        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 8.dp)
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(15.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text(label, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}
