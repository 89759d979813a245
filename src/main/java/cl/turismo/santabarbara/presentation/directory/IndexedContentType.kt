/*
 * Adapts a per-item content-type function to take a list index.
 */
package cl.turismo.santabarbara.presentation.directory

class IndexedContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
