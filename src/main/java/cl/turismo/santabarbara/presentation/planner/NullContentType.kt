/*
 * A content-type function that ignores its argument and always returns null.
 */
package cl.turismo.santabarbara.presentation.planner

internal object NullContentType : (Any) -> Any? {
    override fun invoke(ignored: Any): Any? = null
}
