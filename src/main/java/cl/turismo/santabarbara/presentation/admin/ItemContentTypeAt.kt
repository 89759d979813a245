/*
 * Turns a list index into that item's content type using the given function.
 */
package cl.turismo.santabarbara.presentation.admin

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any?{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
