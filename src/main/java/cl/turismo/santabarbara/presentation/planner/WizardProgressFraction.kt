package cl.turismo.santabarbara.presentation.planner

// Progress of the four-step wizard as a fraction in 0..1
internal fun wizardProgressFraction(
    uiState: TripPlannerUiState
): () -> Float = { uiState.wizardCurrentStep / 4f }
