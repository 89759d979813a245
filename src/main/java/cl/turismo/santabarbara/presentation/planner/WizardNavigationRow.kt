/*
 * Renders the planner wizard's bottom bar, with an outlined back button on the left and a filled
 * forward button on the right, both driven only by uiState.wizardCurrentStep. Back moves to the
 * previous wizard step from step 2 on, or leaves the wizard from step 1. Forward advances through
 * steps 1 and 2 and hands off to the stage builder at step 3. The composable keeps no state of its
 * own, so labels and actions change only when the caller recomposes it with a new uiState.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun WizardNavigationRow(
    uiState: TripPlannerUiState,
    onPrevWizardStep: () -> Unit,
    onBackClick: () -> Unit,
    onNextWizardStep: () -> Unit,
    onStartStageBuilder: () -> Unit
) {
    Row(
        modifier            = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Steps above 1 call onPrevWizardStep; step 1, or any lower value, falls through to
        // onBackClick and exits the wizard.
        OutlinedButton(
            onClick = { if (uiState.wizardCurrentStep > 1) onPrevWizardStep() else onBackClick() },
            shape = RoundedCornerShape(14.dp),
            border = BorderStroke(1.dp, Color(0xFFCBD5E1)),
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 12.dp)
        ) {
            // The icon has a null content description because the label beside it carries the
            // meaning.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                null,
                modifier = Modifier.size(15.dp),
                tint = Color(0xFF475569)
            )
            Spacer(Modifier.width(6.dp))
            // The label is "Volver" only at exactly step 1, so a step of 0 would still run
            // onBackClick but show "Atrás".
            Text(
                if (uiState.wizardCurrentStep == 1) "Volver" else "Atrás",
                color = Color(0xFF334155),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // A step outside 1..3 matches no branch, so the click does nothing, even though the
        // label's else branch still shows the step-4 text.
        Button(
            onClick = {
                when (uiState.wizardCurrentStep) {
                    1 -> onNextWizardStep()
                    2 -> onNextWizardStep()
                    3 -> onStartStageBuilder()
                }
            },
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF065F46)
            ),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 12.dp)
        ) {
            // The label names the next destination, for example "Horarios" at step 1, rather than
            // the current step.
            Text(
                text = when (uiState.wizardCurrentStep) {
                    1 -> "Horarios"
                    2 -> "Intereses"
                    else -> "Elegir Paradas (Paso 4)"
                },
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black
            )
            Spacer(Modifier.width(6.dp))
            Icon(
                Icons.AutoMirrored.Filled.ArrowForward,
                null,
                modifier = Modifier.size(15.dp),
                tint = Color(0xFFA7F3D0)
            )
        }
    }
}
