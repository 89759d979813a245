/*
 * Content-type function that always returns null, giving every badge the same type.
 */
package cl.turismo.santabarbara.presentation.passport

internal object BadgeNoContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
