/*
 * Lists the featured-listing plans in uiState as one card each, in list order, below a heading and
 * a short pitch. The plan's isPopular flag drives every highlight: a thicker gold border instead
 * of the light one, a gold badge on top and a gold button instead of the green one. Each card
 * shows the name, the price with its duration, the description and one checked row per feature.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.FeaturedGold
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Pestaña Planes: una tarjeta por plan de destacado, con el popular resaltado en dorado. El botón
 * de contratar no hace nada todavía (MonetizationNoOpAction).
 */
@Composable
internal fun MonetizationTabContent(uiState: DashboardUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Planes y Destacados", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(
            "Destaca tu negocio en el mapa y en las búsquedas de Santa Bárbara.",
            color = TextSecondary, fontSize = 12.sp
        )
        // Popular plans get a 2dp FeaturedGold border and the rest a 1dp BorderLight one, so width
        // and colour change together. An empty plans list leaves only the heading and the pitch,
        // and nothing limits how many plans are marked popular; each of them gets the full
        // highlight.
        uiState.plans.forEach { plan ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(if (plan.isPopular) 2.dp else 1.dp, if (plan.isPopular) FeaturedGold else BorderLight)
            ) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The badge is only composed for popular plans, so ordinary cards start
                    // directly with the name.
                    if (plan.isPopular) {
                        Surface(shape = RoundedCornerShape(8.dp), color = FeaturedGold) {
                            Text(
                                "MÁS POPULAR", modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                                color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black
                            )
                        }
                    }
                    Text(plan.name, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    // Price label and duration share one line joined by a middle dot: a priceLabel
                    // of "$9.990" with days = 30 reads "$9.990 · 30 días". The label is shown as
                    // given, with no formatting here.
                    Text("${plan.priceLabel} · ${plan.days} días", color = BiobioGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Text(plan.description, color = TextSecondary, fontSize = 12.sp)
                    // One row per feature string, in order; the check icon has no content
                    // description, so accessibility services read only the feature text.
                    plan.features.forEach { feature ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.CheckCircle, null, tint = BiobioGreen, modifier = Modifier.size(14.dp))
                            Spacer(Modifier.width(6.dp))
                            Text(feature, color = TextPrimary, fontSize = 12.sp)
                        }
                    }
                    // The button follows the same rule as the border: gold for a popular plan,
                    // BiobioGreen otherwise.
                    Button(
                        onClick = MonetizationNoOpAction,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = if (plan.isPopular) FeaturedGold else BiobioGreen)
                    ) {
                        Text("Contratar plan", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
