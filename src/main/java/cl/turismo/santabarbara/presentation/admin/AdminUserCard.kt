/*
 * Draws one user in the admin users list as a stateless card. The top line shows the name and a
 * suspended badge, followed by contact lines and the role. A bottom row holds the role button and
 * an active switch. Both controls only forward to the callbacks, so the card changes only when the
 * caller supplies an updated user.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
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

import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * One user of the admin list: name, email, phone and role, a SUSPENDIDO badge for inactive users,
 * the button that opens the role dialog and the active switch.
 */
@Composable
internal fun AdminUserCard(
    user: AdminUserItemDto,
    onChangeRoleClick: () -> Unit,
    onToggleActive: () -> Unit,
) {
    AdminCard {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = user.fullName ?: user.email,
                modifier = Modifier.weight(1f),
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // The badge shows only for inactive users; its wording comes from
            // AdminSuspendedBadgeContent.
            if (!user.isActive) {
                Surface(color = Color(0xFFFEE2E2), shape = RoundedCornerShape(6.dp)) {
                    AdminSuspendedBadgeContent.Content()
                }
            }
        }
        Text(user.email, color = TextSecondary, fontSize = 12.sp)
        // The phone line is skipped entirely when there is no phone, rather than shown empty.
        user.phone?.let { Text(it, color = TextSecondary, fontSize = 12.sp) }
        Text(
            text = "Rol: ${user.role}",
            color = CordilleraBlue,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onChangeRoleClick, shape = RoundedCornerShape(10.dp)) {
                with(AdminRoleButtonContent) { Content() }
            }
            Text(
                text = if (user.isActive) "Activo" else "Suspendido",
                modifier = Modifier.weight(1f),
                color = TextSecondary,
                fontSize = 12.sp
            )
            // The switch mirrors user.isActive and holds no state of its own. UserActiveToggle
            // wraps onToggleActive, so the switch moves only when a new user object with the
            // changed flag is passed in.
            Switch(
                checked = user.isActive,
                onCheckedChange = UserActiveToggle(onToggleActive)
            )
        }
    }
}
