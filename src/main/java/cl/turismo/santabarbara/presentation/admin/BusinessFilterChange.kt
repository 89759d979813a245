/*
 * Forwards the chosen business filter text unchanged to the view model's setBusinessFilter.
 */
package cl.turismo.santabarbara.presentation.admin

/** Filtros de negocio. */
internal class BusinessFilterChange(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(filter: String) {
        viewModel.setBusinessFilter(filter)
    }
}
