/*
 * Forwards the selected role string unchanged to the view model's user role filter.
 */
package cl.turismo.santabarbara.presentation.admin

/** Filtros de usuarios. */
internal class UserRoleFilterChange(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(role: String) {
        viewModel.setUserRoleFilter(role)
    }
}
