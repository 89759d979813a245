/*
 * Maps a list index to the key function's result for the item there.
 */
package cl.turismo.santabarbara.presentation.map

class ItemKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
