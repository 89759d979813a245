/*
 * Draws the dashboard's metrics card from uiState: three totals summed over weeklyMetrics, then a
 * bar chart with one bar per entry scaled against the busiest day, and the month's views when a
 * business is loaded. Nothing is stored here; every value is recomputed from uiState on each
 * recomposition, and MetricTotal only formats one number over its label.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Pestaña Métricas: totales de la semana y una barra de visitas por día.
 */
@Composable
internal fun MetricsTabContent(uiState: DashboardUiState) {
    // Each entry supplies views, whatsapp, calls and a day label; an empty list gives zero totals
    // and no bars.
    val metrics = uiState.weeklyMetrics
    // The tallest bar is the day with most views; at least 1 so an all-zero week does not divide by 0.
    val maxViews = maxOf(1, metrics.maxOfOrNull { it.views } ?: 0)
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("Rendimiento de la semana", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Each total is a plain sum over all entries, and views, WhatsApp clicks and calls
                // each keep their own colour.
                MetricTotal("Visitas", metrics.sumOf { it.views }, CordilleraBlue)
                MetricTotal("WhatsApp", metrics.sumOf { it.whatsapp }, BiobioGreen)
                MetricTotal("Llamadas", metrics.sumOf { it.calls }, ChileCoral)
            }
            // Bottom alignment makes every bar rise from the same baseline, and the 140dp row
            // leaves room for the count above and the day label below the tallest 100dp bar.
            Row(
                modifier = Modifier.fillMaxWidth().height(140.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Bottom
            ) {
                metrics.forEach { metric ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("${metric.views}", color = TextSecondary, fontSize = 9.sp)
                        // Height is 100dp times the day's share of maxViews: 30 views against a
                        // maximum of 60 gives 100 × 30 / 60 = 50dp, and the busiest day reaches
                        // 100dp whenever it has at least one view.
                        Box(
                            modifier = Modifier.width(18.dp).height((100f * metric.views / maxViews).dp)
                                .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)).background(CordilleraBlue)
                        )
                        Text(metric.day, color = TextSecondary, fontSize = 10.sp)
                    }
                }
            }
            // Shown only when a business is loaded; with a null business the line is left out.
            uiState.business?.let {
                Text("Visitas del mes: ${it.monthViews}", color = TextSecondary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Stacks a large number in the given colour over a small grey label.
 */
@Composable
private fun MetricTotal(label: String, value: Int, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text("$value", color = color, fontSize = 22.sp, fontWeight = FontWeight.Black)
        Text(label, color = TextSecondary, fontSize = 11.sp)
    }
}
