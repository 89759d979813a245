/*
 * Renders a prompt and two full-width tappable cards stacked in a column, one for each profile
 * choice. Each card is a Surface whose onClick is a login action (LoginWithGoogleTurista or
 * LoginWithGoogleProvider) built from the same viewModel, token and pendingGoogleIdToken. The card
 * contents come from GoogleTuristaOptionContent and GoogleProviderOptionContent.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Both cards receive the same pendingGoogleIdToken MutableState instance, so any write through it
 * by either action lands in the one state its owner holds.
 */
class GoogleVerifiedContent(
    private val viewModel: DashboardViewModel,
    private val token: String,
    private val pendingGoogleIdToken: MutableState<String?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The 10 dp spacing separates the prompt and both cards, and all of them align to the
        // start edge.
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Cuenta de Google verificada. Elige tu perfil para acceder a Turismo Santa Bárbara:",
                color = TextSecondary, fontSize = 12.sp
            )
            // The light blue card with an ElectricAzure border uses zero elevation, so only the
            // border sets it apart. Because onClick is passed to Surface, the whole card is the
            // tap target.
            Surface(
                onClick = LoginWithGoogleTurista(
                    viewModel,
                    token,
                    pendingGoogleIdToken
                ),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = Color(0xFFF0F9FF),
                tonalElevation = 0.dp,
                shadowElevation = 0.dp,
                border = BorderStroke(1.5.dp, ElectricAzure),
                content = { GoogleTuristaOptionContent() }
            )
            // Built like the card above, but with a light green fill, a BiobioGreen border and the
            // provider login action.
            Surface(
                onClick = LoginWithGoogleProvider(
                    viewModel,
                    token,
                    pendingGoogleIdToken
                ),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = Color(0xFFF0FDF4),
                tonalElevation = 0.dp,
                shadowElevation = 0.dp,
                border = BorderStroke(1.5.dp, BiobioGreen),
                content = { GoogleProviderOptionContent() }
            )
        }
    }
}
