package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

/**
 * Like SelectBusinessAction, it calls onMarkBusiness with the bound business.
 */
internal class MarkBusinessAction(
  private val onMarkBusiness: (Business) -> Unit,
  private val business: Business
) : Function0<Unit> {
  public override fun invoke(): Unit = onMarkBusiness.invoke(business)
}
