package cl.turismo.santabarbara.presentation.planner

import cl.turismo.santabarbara.domain.model.Business

/**
 * Like SelectBusinessAction, it calls onSelectBusiness with the bound business.
 */
internal class SelectBusinessChoiceAction(
  private val onSelectBusiness: (Business) -> Unit,
  private val business: Business
) : Function0<Unit> {
  public override fun invoke(): Unit = onSelectBusiness.invoke(business)
}
