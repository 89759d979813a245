package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MilitaryTech
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreenDark
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.ElectricAzureDark

/**
 * Cabecera del pasaporte: nivel de viajero, contadores del resumen y el botón de check-in.
 *
 * Sin resumen cargado todos los contadores muestran 0.
 */
internal class PassportHeaderContent(
    private val uiState: State<PassportUiState>,
    private val viewModel: PassportViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val summary = uiState.value.summary
        Surface(shape = RoundedCornerShape(20.dp), color = Color.Transparent) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Brush.linearGradient(listOf(ElectricAzureDark, ElectricAzure)))
                    .padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.MilitaryTech, contentDescription = null, tint = Color.White, modifier = Modifier.size(36.dp))
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text("Mi Pasaporte Turístico", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                        Text(
                            "Nivel: ${summary?.travelerLevel ?: "Caminante"}",
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                    PassportStat("Visitas", "${summary?.totalVisitsCount ?: 0}", Modifier.weight(1f))
                    PassportStat("Lugares", "${summary?.uniquePlacesCount ?: 0}", Modifier.weight(1f))
                    PassportStat("Verificadas", "${summary?.verifiedVisitsCount ?: 0}", Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                    PassportStat("Wishlist", "${summary?.wishlistCount ?: 0}", Modifier.weight(1f))
                    PassportStat(
                        "Insignias",
                        "${summary?.badgesEarnedCount ?: 0}/${summary?.totalBadgesAvailable ?: 0}",
                        Modifier.weight(1f)
                    )
                    PassportStat("Categorías", "${summary?.categoriesDiscoveredCount ?: 0}", Modifier.weight(1f))
                }
                if (uiState.value.isLoading) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = Color.White, trackColor = Color.White.copy(alpha = 0.3f))
                }
                Button(
                    onClick = OpenCheckInAction(viewModel),
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = BiobioGreenDark)
                ) {
                    Icon(Icons.Default.QrCodeScanner, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Registrar visita", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Un contador del resumen: el valor grande y su etiqueta debajo.
 */
@Composable
private fun PassportStat(label: String, value: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .background(Color.White.copy(alpha = 0.15f), RoundedCornerShape(12.dp))
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
        Text(label, color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
    }
}
