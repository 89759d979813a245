/*
 * Lets an admin pick a new role for one user from a fixed list of four radio options. The
 * selection lives only inside the dialog until "Guardar" hands it to onConfirm. The dialog never
 * closes itself: both confirming and cancelling rely on the caller to stop showing it.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/** Roles an admin can give, as (role sent to the server, label). */
private val adminRoleOptions = listOf(
    "turista" to "Turista",
    "prestador" to "Prestador",
    "admin" to "Administrador",
    "superadmin" to "Superadministrador"
)

/**
 * Role dialog for one user: starts on the user's current role; "Guardar" reports the chosen role.
 */
@Composable
internal fun AdminRoleDialog(
    user: AdminUserItemDto,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Keyed on user.id, so opening the dialog for a different user resets the choice to that
    // user's current role, while recompositions for the same user keep whatever was picked. If
    // user.role matches none of the four option keys exactly, no radio starts selected, and
    // "Guardar" sends that original role back unchanged.
    val selectedRole = remember(user.id) { mutableStateOf(user.role) }
    // Tapping outside the dialog calls onDismiss, the same as "Cancelar". Neither path reports a
    // role.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Cambiar rol", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                // Shows the full name, or the email when the name is null, so the admin can see
                // whose role is being changed.
                Text(user.fullName ?: user.email, color = TextSecondary, fontSize = 13.sp)
                for ((role, label) in adminRoleOptions) {
                    // The whole row is clickable, not just the radio button, and both write the
                    // same option key into the shared selection state.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { selectedRole.value = role },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = selectedRole.value == role,
                            onClick = { selectedRole.value = role }
                        )
                        Text(label)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(selectedRole.value) }) { Text("Guardar") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancelar") }
        }
    )
}
