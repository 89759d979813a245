/*
 * Passes a tapped category chip's id to the view model's category filter.
 */
package cl.turismo.santabarbara.presentation.map

/** Onclick handler for a category chip. */
internal class CategoryClick(
    private val viewModel: MapViewModel,
    private val cat: CategoryChipItem,
) : () -> Unit {
    override fun invoke() {
        // An empty id or "all" is sent as null.
        val catId = if (cat.id.isEmpty() || cat.id == "all") null else cat.id
        viewModel.filterByCategory(catId)
    }
}
