/*
 * Renders the home screen's error panel when featured content fails to load. It shows a centered
 * column with a cloud-off icon, a fixed heading, a detail message and a retry button. The detail
 * text comes from the error field of the current HomeUiState. The button hands control back to
 * HomeViewModel.retryFeatured, and any state that call produces is read here again on
 * recomposition.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun HomeScreenErrorContent(uiState: State<HomeUiState>, viewModel: HomeViewModel) {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Passing null as the content description gives the icon no spoken label, so the heading
        // below carries the meaning.
        Icon(Icons.Default.CloudOff, null,
            Modifier.size(32.dp), tint = Color(0xFFE11D48))
        Text("No se pudieron cargar los destacados", color = Color(0xFF9F1239),
            fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // Reading uiState.value here subscribes this composable to the state, so a new error
        // message redraws the text. When error is null, a generic connectivity hint is shown
        // instead.
        Text(uiState.value.error ?: "Comprueba tu conexión o que el servidor esté activo.",
            color = Color(0xFFBE123C), fontSize = 11.sp,
            textAlign = TextAlign.Center)
        // The button only calls into the view model and this panel keeps no loading flag, so each
        // tap calls retryFeatured again.
        Button(onClick = { viewModel.retryFeatured() },
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE11D48)),
            shape = RoundedCornerShape(12.dp),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)) {
            Icon(Icons.Default.Refresh, null, Modifier.size(14.dp))
            Spacer(Modifier.width(4.dp))
            Text("Reintentar", fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}
