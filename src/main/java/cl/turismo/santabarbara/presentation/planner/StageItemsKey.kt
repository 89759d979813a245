/*
 * Turns a per-item key function into an index lookup over a list.
 */
package cl.turismo.santabarbara.presentation.planner

class StageItemsKey(
  private val key: Function1<Any?, Any>,
  private val items: List<Any?>
) : Function1<Int, Any> {
  public override fun invoke(index: Int): Any = key(items[index])
}
