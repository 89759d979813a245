package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

private class FinishNowTextButton(
    private val uiState: TripPlannerUiState,
    private val onFinishNow: () -> Unit
) {
    @Composable
    fun RowScope.Content() {
        // Hidden until at least one stage has a selected business; an empty stage list never shows
        // it.
        if (uiState.stages.any { it.selectedBusiness != null }) {
            TextButton(
                onClick = onFinishNow,
                content = `ComposableSingletons$TripPlannerScreenKt`.`lambda-19`
            )
        }
    }
}
