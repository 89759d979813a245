package cl.turismo.santabarbara.presentation.planner

// Default content type for lazy list items: none.
object StageItemsNoContentType : Function1<Any?, Nothing?> {
  /**
   * Returning null for every item gives all items one shared content type.
   */
  public override fun invoke(item: Any?): Nothing? = null
}
