package cl.turismo.santabarbara.presentation.admin

/**
 * Gives every item a null content type, so all rows share one type.
 */
private object NoContentType : (Any?) -> Nothing? {
    override fun invoke(any: Any?): Nothing? {
        return null
    }
}
