/*
 * Two fixed composable lambdas hold the inner layout of the home planner card and the SOS card.
 * Both lay out the same row: a circular icon badge, a weighted column with a bold title and a
 * one-line description, and a trailing arrow. They keep no state and take no parameters, so sizing
 * and clicks are left to whatever card hosts them. Only plannerCardContent has a ColumnScope
 * receiver, so it can only be passed where column-scoped content is expected.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Route
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Inside of the planner card (HomeScreenPlannerContent), which owns the click.
 */
internal val plannerCardContent: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.horizontalGradient(listOf(Color(0xFF0284C7), Color(0xFF10B981))))
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon sits centered in a 46dp circle filled with translucent white, so the gradient
        // behind the row shows through the badge.
        Box(
            modifier = Modifier.size(46.dp).background(Color.White.copy(alpha = 0.2f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A null description means accessibility services read only the two texts of the card,
            // not the icon.
            Icon(Icons.Default.Route, contentDescription = null, tint = Color.White)
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives this column all the width left after the badge, spacer and arrow, so
        // long texts wrap here instead of pushing the arrow off the row.
        Column(Modifier.weight(1f)) {
            Text("Planifica tu viaje", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(
                "Arma tu itinerario por días, con clima y paradas a tu medida",
                color = Color(0xFFE0F2FE),
                fontSize = 12.sp
            )
        }
        // The auto-mirrored arrow flips to point the other way in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.White)
    }
}

/**
 * Inside of the SOS card (HomeScreenSosContent), which owns the click.
 */
internal val sosCardContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same badge pattern as the planner card, but 42dp and with an opaque tinted fill, because
        // this row draws no gradient behind it.
        Box(
            modifier = Modifier.size(42.dp).background(Color(0xFFFEE2E2), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Warning, contentDescription = null, tint = Color(0xFFDC2626))
        }
        Spacer(Modifier.width(12.dp))
        // Weighted like the planner column, which keeps the trailing arrow flush with the right
        // edge.
        Column(Modifier.weight(1f)) {
            Text("Emergencias SOS", color = Color(0xFF991B1B), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(
                "Números de emergencia, tu ubicación GPS y servicios cercanos",
                color = Color(0xFFB91C1C),
                fontSize = 12.sp
            )
        }
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color(0xFFDC2626))
    }
}
