/*
 * Supplies a content-type function that returns null for every item, whatever its value.
 */
package cl.turismo.santabarbara.presentation.admin

internal object UsersTabNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
