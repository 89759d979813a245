package cl.turismo.santabarbara.presentation.planner

// Stable key for candidate list items: the business id.
internal object CandidateKey : Function1<StageCandidateOption, Any> {
  /**
   * Ids must be unique in the list, because duplicate lazy-list keys throw.
   */
  public override fun invoke(it: StageCandidateOption): Any = it.business.id
}
