/*
 * A key function that returns null for every item.
 */
package cl.turismo.santabarbara.presentation.map

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
