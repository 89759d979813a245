package cl.turismo.santabarbara.presentation.admin

// Default content type: every item shares the same (null) type.
object ReviewsTabFilterNullContentType : (Any?) -> Nothing? {

    /**
     * The item is ignored, so every item falls into one reuse group.
     */
    override fun invoke(item: Any?) = null
}
