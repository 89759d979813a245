/*
 * A content-type function that returns null for every item.
 */
package cl.turismo.santabarbara.presentation.admin

internal object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
