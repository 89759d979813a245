/*
 * Content-type function that always returns null, giving every wishlist entry the same type.
 */
package cl.turismo.santabarbara.presentation.passport

internal object WishlistNoContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
