/*
 * Maps an index to the key of items at that index, so an out-of-range index fails in items[i].
 */
package cl.turismo.santabarbara.presentation.dashboard

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
