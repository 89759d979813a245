/*
 * Adapts a per-item content-type function to an index-based lookup over a list.
 */
package cl.turismo.santabarbara.presentation.planner

class StageItemsContentType(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<Any?>
) : Function1<Int, Any?> {
  public override fun invoke(index: Int): Any? = contentType(items[index])
}
