/*
 * Turns an (index, item) key function into a lookup by index alone.
 */
package cl.turismo.santabarbara.presentation.events

class IndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
