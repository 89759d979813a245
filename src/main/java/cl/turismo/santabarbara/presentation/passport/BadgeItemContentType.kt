/*
 * Looks up the item at an index and returns whatever content type the supplied function gives it.
 */
package cl.turismo.santabarbara.presentation.passport

internal class BadgeItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
