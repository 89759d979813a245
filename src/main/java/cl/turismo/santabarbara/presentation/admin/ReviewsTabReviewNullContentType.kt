package cl.turismo.santabarbara.presentation.admin

// Default content type: every item shares the same (null) type.
object ReviewsTabReviewNullContentType : (Any?) -> Nothing? {

    /**
     * The item is ignored; returning null keeps all items in one reuse group.
     */
    override fun invoke(item: Any?) = null
}
