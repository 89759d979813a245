package cl.turismo.santabarbara.presentation.planner

internal class EndHourKey(
    private val key: (Any?) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {
    /**
     * Looks up the hour at index, so the key follows the value, not position.
     */
    override fun invoke(index: Int): Any? {
        val value = items[index]
        return key(value)
    }
}
