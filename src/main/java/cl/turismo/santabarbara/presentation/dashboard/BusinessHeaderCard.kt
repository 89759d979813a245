/*
 * Renders the dark header card of the dashboard from DashboardUiState. Each block beneath the
 * title is conditional: the email and role row needs a signed-in user, and the plan and visits
 * lines need a business. The biometric switch needs device support, and the admin button needs an
 * admin role. The card holds no state. The switch and both buttons only call the callbacks they
 * were given, and the switch position always comes from uiState.isBiometricEnabled.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.DeepNavy
import cl.turismo.santabarbara.presentation.theme.FeaturedGold

/**
 * Tarjeta de cabecera del panel: comercio (o cuenta, si no hay comercio), plan, acceso biométrico
 * y accesos a Planes y, para roles de administración, al panel de administración.
 */
@Composable
internal fun BusinessHeaderCard(
    uiState: DashboardUiState,
    isBiometricAvailable: Boolean,
    onBiometricToggle: (Boolean) -> Unit,
    onMonetizationClick: () -> Unit,
    onOpenAdminClick: () -> Unit
) {
    // business and user are read into locals so the later null checks smart-cast them inside the
    // card.
    val business = uiState.business
    val user = uiState.user
    // Same role test as the app shell: "admin" and "superadmin" in any letter case.
    val isAdmin = user?.role?.lowercase() in listOf("admin", "superadmin")
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = DeepNavy)
    ) {
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The first non-null value wins: the business name, then the user's full name, then
            // the email, and "Mi Cuenta" when there is neither business nor user.
            Text(
                text = business?.name ?: user?.fullName ?: user?.email ?: "Mi Cuenta",
                color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold
            )
            if (user != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(user.email, color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)
                    Spacer(Modifier.width(8.dp))
                    Surface(shape = RoundedCornerShape(8.dp), color = Color.White.copy(alpha = 0.15f)) {
                        // The role is shown upper-cased; "prestador" becomes "PRESTADOR".
                        Text(
                            user.role.uppercase(), modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            if (business != null) {
                // A missing plan name shows "Plan Inicial Básico". A missing status leaves an
                // empty tail after the separator, as in "Plan Inicial Básico · ".
                Text(
                    "${business.planName ?: "Plan Inicial Básico"} · ${business.status ?: ""}",
                    color = FeaturedGold, fontSize = 12.sp, fontWeight = FontWeight.Medium
                )
                // monthViews is printed unformatted.
                Text(
                    "${business.monthViews} visitas este mes",
                    color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp
                )
            }
            // The whole row is hidden when the device reports no biometric support.
            if (isBiometricAvailable) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Fingerprint, null, tint = Color.White, modifier = Modifier.size(20.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Acceso biométrico", color = Color.White, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    // The switch only reports the requested value. It moves once
                    // uiState.isBiometricEnabled changes, so if that flag is not updated the
                    // switch stays where it was.
                    Switch(checked = uiState.isBiometricEnabled, onCheckedChange = onBiometricToggle)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shown whatever the role, with or without a business.
                Button(
                    onClick = onMonetizationClick,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = FeaturedGold, contentColor = DeepNavy)
                ) {
                    Icon(Icons.Default.Star, null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Destacar mi negocio", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
                // Uses the isAdmin test above; other roles get no administration button here.
                if (isAdmin) {
                    OutlinedButton(
                        onClick = onOpenAdminClick,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White)
                    ) {
                        Icon(Icons.Default.AdminPanelSettings, null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        Text("Administración", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
