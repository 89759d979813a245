/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package cl.turismo.santabarbara.presentation.map

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
