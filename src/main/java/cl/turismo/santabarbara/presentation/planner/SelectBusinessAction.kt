/*
 * Binds one business to a selection callback, giving a no-argument click handler for it.
 */
package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

internal class SelectBusinessAction(
  private val onSelectBusiness: (Business) -> Unit,
  private val business: Business
) : Function0<Unit> {
  public override fun invoke(): Unit = onSelectBusiness.invoke(business)
}
