/*
 * Maps a lazy-list index to the key produced for that item.
 */
package cl.turismo.santabarbara.presentation.admin

class ReviewsTabFilterItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
