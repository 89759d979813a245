package cl.turismo.santabarbara.presentation.admin

import androidx.compose.runtime.MutableState
import cl.turismo.santabarbara.data.remote.AdminUserItemDto

/** Abre el diálogo de rol para el usuario. */
internal class UserRoleDialogOpen(
    private val userForRoleDialog: MutableState<AdminUserItemDto?>
) : (AdminUserItemDto) -> Unit {
    /**
     * Stores the chosen user in the shared dialog state, replacing any previous one.
     */
    override fun invoke(user: AdminUserItemDto) {
        userForRoleDialog.value = user
    }
}
