package cl.turismo.santabarbara.presentation.planner

// Steps 1 to 3 stay inside the wizard; any later step opens the stage builder
internal fun wizardStepAction(
    stepNum: Int,
    onSetWizardStep: (Int) -> Unit,
    onStartStageBuilder: () -> Unit
): () -> Unit = {
    if (stepNum <= 3) onSetWizardStep(stepNum) else onStartStageBuilder()
}
