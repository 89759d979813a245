/*
 * Renders the newsletter card as one lazy-list item, from a caller-owned notification flag,
 * permission launcher and context. The card reads `notificationsEnabled` during composition, so
 * any later write to it recomposes the card with the other colour and label. Only the main button
 * writes the flag, and it only ever sets it to true. When it has to ask for the permission, it
 * hands off to the launcher and does not change the flag itself. The events button does not read
 * or change this state.
 */
package cl.turismo.santabarbara.presentation.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Tarjeta "Boletín Informativo": el botón principal activa las notificaciones
 * (pidiendo el permiso si hace falta) y cambia a verde cuando están activas;
 * el botón secundario abre los eventos.
 */
class HomeScreenNewsletterContent(
    private val onEventsClick: () -> Unit,
    private val notificationsEnabled: MutableState<Boolean>,
    private val notificationPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val context: Context
) {
    /**
     * As an operator, the caller can render the card with `content(this)` inside a lazy-list `item
     * { }` block. The result comes only from the fields and the current flag value.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        with(itemScope) {

        
        // The card is inset 20dp on each side and 26dp from the top, with no bottom padding, so
        // the gap below it depends on the next list item.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 26.dp, bottom = 0.dp),
            shape = RoundedCornerShape(26.dp),
            color = Color(0xFFF0F9FF),
            border = BorderStroke(1.dp, Color(0xFFBAE6FD))
        ) {
            Column(
                Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "BOLETÍN INFORMATIVO",
                    color = ElectricAzure,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )
                Spacer(Modifier.height(6.dp))

                Text(
                    text = "Recibe ofertas exclusivas y eventos de Santa Bárbara",
                    color = TextPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 23.sp
                )
                Spacer(Modifier.height(6.dp))

                Text(
                    text = "Sé el primero en enterarte de la apertura de temporada de rafting, ferias apícolas y promociones de cabañas.",
                    color = TextSecondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 17.sp
                )
                Spacer(Modifier.height(14.dp))

                // Reading the flag once here gives the container colour and the button content the
                // same value. Reading it inside composition also subscribes the card to later
                // changes.
                val subscribed = notificationsEnabled.value

                // The click path never sets the flag back to false. Once it is true, later clicks
                // on the granted or older-API paths set true again and show the same toast.
                Button(
                    onClick = {
                        // Desde API 33 las notificaciones requieren permiso en tiempo de ejecución
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // The permission is checked at click time, not during composition, so
                            // it reflects the grant state at the moment the user taps.
                            val alreadyGranted = ContextCompat.checkSelfPermission(
                                context, Manifest.permission.POST_NOTIFICATIONS
                            ) == PackageManager.PERMISSION_GRANTED
                            // If the permission was granted earlier, the card turns green at once
                            // without showing the system dialog.
                            if (alreadyGranted) {
                                notificationsEnabled.value = true
                                Toast.makeText(context, "Notificaciones del distrito activadas", Toast.LENGTH_SHORT).show()
                            } else {
                                // This branch only starts the system request. The flag stays as it
                                // is here, and any update after the user answers depends on the
                                // callback the caller registered with the launcher.
                                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            }
                        } else {
                            // On versions below API 33 there is nothing to request, so the flag is
                            // set directly and the same toast is shown as in the granted branch.
                            notificationsEnabled.value = true
                            Toast.makeText(context, "Notificaciones del distrito activadas", Toast.LENGTH_SHORT).show()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (subscribed) Color(0xFF10B981) else ElectricAzure
                    )
                ) {
                    // The icons have no content description because the text next to them already
                    // labels the button. The enabled state pairs a green container with a check,
                    // and the other state pairs the azure container with a bell.
                    if (subscribed) {
                        Icon(Icons.Default.Check, null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        Text("Notificaciones activas", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    } else {
                        Icon(Icons.Default.Notifications, null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        Text("Suscribirme y dar Permiso", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }

                Spacer(Modifier.height(8.dp))
                // The secondary button passes clicks straight to `onEventsClick`, whatever the
                // subscription state.
                OutlinedButton(
                    onClick = onEventsClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(38.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = ElectricAzure
                    ),
                    border = BorderStroke(1.dp, Color(0xFFBAE6FD))
                ) {
                    Text("Ver mapa de eventos", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }

        }
}
