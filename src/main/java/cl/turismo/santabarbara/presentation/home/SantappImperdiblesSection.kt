package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.presentation.components.WebStyleHorizontalBusinessCard
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * The must-see businesses as cards, each with its favourite heart; "Ver todos" opens the directory.
 */
@Composable
internal fun SantappImperdiblesSection(
    businesses: List<Business>,
    favoriteIds: Set<String>,
    onBusinessClick: (String) -> Unit,
    onToggleFavorite: (Business) -> Unit,
    onSeeAllClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // weight(1f) on the text column gives the titles the remaining width and keeps the button
        // at the end of the row.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Imperdibles", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text("Lo que no te puedes perder en Santa Bárbara", color = TextSecondary, fontSize = 12.sp)
            }
            TextButton(onClick = onSeeAllClick) {
                Text("Ver todos", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
        // For an empty list this placeholder line is shown. The forEach below then draws nothing,
        // so only the header and this text remain.
        if (businesses.isEmpty()) {
            Text("Aún no hay imperdibles para mostrar.", color = Color(0xFF94A3B8), fontSize = 12.sp)
        }
        // Cards are drawn with forEach rather than lazily, so all of them are composed at once.
        // The outer column's 10 dp spacing separates them.
        businesses.forEach { business ->
            WebStyleHorizontalBusinessCard(
                business = business,
                isFavorite = business.id in favoriteIds,
                onToggleFavorite = { onToggleFavorite(business) },
                bottomLeftBadgeText = "Imperdible",
                bottomLeftBadgeIcon = Icons.Filled.Star,
                onClick = BusinessClickAction(onBusinessClick, business),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
