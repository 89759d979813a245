/*
 * Turns a list index into that item's key through the supplied key function.
 */
package cl.turismo.santabarbara.presentation.passport

internal class WishlistItemKey(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
