/*
 * Draws the trip planner wizard's progress card as a lazy list item. It shows a bar filled in
 * proportion to the current step out of four, and a row of four clickable step labels.
 * uiState.wizardCurrentStep sets both the bar fill and each label's styling. Tapping steps one to
 * three passes that step number to onSetWizardStep, while tapping step four calls
 * onStartStageBuilder instead. The class only holds the state and callbacks, and Content must be
 * called from a LazyItemScope.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.BorderLight

internal class PlannerWizardItem(private val uiState: TripPlannerUiState, private val onSetWizardStep: (Int) -> Unit, private val onStartStageBuilder: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = Color.White,
            border = BorderStroke(1.dp, BorderLight)
        ) {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The progress is a lambda, so the step is read when the bar draws. For example,
                // step 3 gives 3 / 4f = 0.75, and the bar is full only at step 4.
                LinearProgressIndicator(
                    progress = { uiState.wizardCurrentStep / 4f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(50)),
                    color = Color(0xFF059669),
                    trackColor = Color(0xFFE2E8F0)
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    val steps = listOf(
                        Triple(1, "Compañía", "1"),
                        Triple(2, "Horarios", "2"),
                        Triple(3, "Intereses", "3"),
                        Triple(4, "Paradas", "4")
                    )

                    // Each label is styled by comparing its number with the current step. For
                    // example, at step 3 label 3 is active with a bold weight and a tinted
                    // background, labels 1 and 2 count as completed and show green text with no
                    // background, and label 4 stays gray.
                    steps.forEach { (step, label) ->
                        val isActive = uiState.wizardCurrentStep == step
                        val isCompleted = uiState.wizardCurrentStep > step

                        // The last step opens the stage builder instead of just switching steps
                        val onClick = remember(step, onSetWizardStep, onStartStageBuilder) {
                            {
                                if (step == 4) onStartStageBuilder() else onSetWizardStep(step)
                            }
                        }

                        // onClick is remembered, keyed on the step and both callbacks, so this
                        // Surface gets the same lambda across recompositions until one of those
                        // keys changes.
                        Surface(
                            onClick = onClick,
                            shape = RoundedCornerShape(10.dp),
                            color = if (isActive) Color(0xFFECFDF5) else Color.Transparent
                        ) {
                            // Text is green for active and completed steps and gray for later
                            // steps, but only the active step is bold.
                            Text(
                                text = label,
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                                color = if (isActive || isCompleted) Color(0xFF059669) else Color.Gray,
                                fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal
                            )
                        }
                    }
                }
            }
        }
    }
}
