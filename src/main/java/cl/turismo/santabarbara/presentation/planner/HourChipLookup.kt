package cl.turismo.santabarbara.presentation.planner

internal class HourChipLookup(
    private val lookup: (Any?) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {
    /**
     * Looks up the hour at index, so the result follows the value, not position.
     */
    override fun invoke(index: Int): Any? {
        return lookup(items[index])
    }
}
