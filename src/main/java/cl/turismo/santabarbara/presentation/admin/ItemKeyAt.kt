/*
 * Looks up the item at an index and returns its computed key.
 */
package cl.turismo.santabarbara.presentation.admin

internal class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
