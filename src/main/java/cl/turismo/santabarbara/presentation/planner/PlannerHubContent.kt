package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * Planner hub: the live weather, the guided planner, the quick smart itinerary and the saved trips
 * (a tap opens one, the bin deletes it).
 */
@Composable
internal fun PlannerHubContent(
    uiState: TripPlannerUiState,
    onStartWizard: () -> Unit,
    onSmartItinerary: () -> Unit,
    onOpenTrip: (SavedItineraryTrip) -> Unit,
    onDeleteTrip: (String) -> Unit
) {
    val weather = uiState.weather
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Column {
                Text("Mi Viaje", color = TextPrimary, fontSize = 26.sp, fontWeight = FontWeight.Black)
                Text(
                    "Planifica tu recorrido por Santa Bárbara y la precordillera del Biobío",
                    color = TextSecondary,
                    fontSize = 13.sp
                )
            }
        }

        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(Brush.linearGradient(listOf(Color(0xFF0284C7), Color(0xFF065F46))))
                    .padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text("☀️ Clima en Santa Bárbara ahora", color = Color(0xFFE0F2FE), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("${weather.tempCelsius}°C", color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.Black)
                    Text(weather.conditionText, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                }
                Text(
                    "💧 Humedad ${weather.humidityPercent}% • 💨 Viento ${weather.windKmh} km/h • 🌧️ Lluvia ${weather.rainChancePercent}%",
                    color = Color(0xFFE0F2FE),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(weather.recommendation, color = Color.White, fontSize = 12.sp)
            }
        }

        item {
            Surface(
                shape = RoundedCornerShape(20.dp),
                color = Color.White,
                border = BorderStroke(1.dp, BorderLight)
            ) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("🧭 Arma tu itinerario paso a paso", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Black)
                    Text(
                        "Cuéntanos con quién viajas, tus horarios e intereses, y elige cada parada entre los comercios y atractivos de la comuna.",
                        color = Color(0xFF475569),
                        fontSize = 12.sp
                    )
                    Button(
                        onClick = onStartWizard,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF065F46))
                    ) {
                        Text("Comenzar a planificar", fontWeight = FontWeight.Black)
                    }
                }
            }
        }

        item {
            Surface(
                shape = RoundedCornerShape(20.dp),
                color = Color(0xFFFFFBEB),
                border = BorderStroke(1.dp, Color(0xFFFDE68A))
            ) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("⚡ Itinerario inteligente", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Black)
                    Text(
                        "Te proponemos al instante ${uiState.selectedDaysCount} día(s) con ${uiState.stopsPerDayCount} paradas por día según tus intereses.",
                        color = Color(0xFF475569),
                        fontSize = 12.sp
                    )
                    if (uiState.isLoading) {
                        Text("Cargando comercios y atractivos…", color = Color(0xFFB45309), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                    OutlinedButton(
                        onClick = onSmartItinerary,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        border = BorderStroke(1.dp, Color(0xFFF59E0B))
                    ) {
                        Text("Generar itinerario rápido", color = Color(0xFFB45309), fontWeight = FontWeight.Black)
                    }
                }
            }
        }

        item {
            Text(
                "🧳 Mis viajes guardados (${uiState.savedTrips.size})",
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Black
            )
        }

        if (uiState.savedTrips.isEmpty()) {
            item {
                Text(
                    "Aún no guardas viajes. Arma un itinerario y guárdalo para verlo aquí, incluso sin internet.",
                    color = TextSecondary,
                    fontSize = 12.sp
                )
            }
        }

        items(items = uiState.savedTrips, key = { trip -> trip.id }) { trip ->
            Surface(
                onClick = { onOpenTrip(trip) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                color = Color.White,
                border = BorderStroke(1.dp, BorderLight)
            ) {
                Row(
                    modifier = Modifier.padding(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(
                        model = trip.coverImageUrl,
                        contentDescription = trip.title,
                        modifier = Modifier.size(64.dp).clip(RoundedCornerShape(14.dp)).background(Color(0xFFE2E8F0)),
                        contentScale = ContentScale.Crop
                    )
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(
                            trip.title,
                            color = TextPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.ExtraBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            trip.subtitle,
                            color = Color(0xFF475569),
                            fontSize = 11.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(
                            "📅 ${trip.createdAtFormatted} • ${trip.daysCount} día(s)",
                            color = Color(0xFF059669),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    IconButton(onClick = { onDeleteTrip(trip.id) }) {
                        Icon(Icons.Default.Delete, contentDescription = "Eliminar viaje", tint = Color(0xFFDC2626))
                    }
                }
            }
        }
    }
}
