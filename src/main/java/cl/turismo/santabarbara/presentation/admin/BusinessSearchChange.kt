/*
 * Forwards each business search query unchanged to the view model on every change.
 */
package cl.turismo.santabarbara.presentation.admin

/** Búsqueda de negocios. */
internal class BusinessSearchChange(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.setBusinessSearchQuery(query)
    }
}
