/*
 * Forwards each user search query unchanged to the view model's search setter.
 */
package cl.turismo.santabarbara.presentation.admin

internal class UserSearchChange(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.setUserSearchQuery(query)
    }
}
