/*
 * Content-type function that always returns null, giving every visit the same type.
 */
package cl.turismo.santabarbara.presentation.passport

internal object VisitNoContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
