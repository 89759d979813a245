/*
 * Passes the user id and the requested active flag straight to updateUserStatus.
 */
package cl.turismo.santabarbara.presentation.admin

internal class UserStatusChange(private val viewModel: AdminViewModel) : (String, Boolean) -> Unit {
    override fun invoke(id: String, active: Boolean) {
        viewModel.updateUserStatus(id, active)
    }
}
