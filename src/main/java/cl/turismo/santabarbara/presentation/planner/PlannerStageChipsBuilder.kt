/*
 * Renders category filter chips into a lazy row that the caller passes in when it invokes this
 * function object. Each chip is selected when its key equals uiState.stageCategoryFilterOverride,
 * which picks its dark or light colors, and a click sends that key to onSelectCategoryFilter.
 */
package cl.turismo.santabarbara.presentation.planner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/** Row scope builder for category filter chips. */
internal class PlannerStageChipsBuilder(
    private val uiState: TripPlannerUiState,
    private val onSelectCategoryFilter: (String?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val items = listOf(
            null to "✨ Sugeridos para esta hora",
            "ATRACTIVO" to "🏞️ Atractivos y Ríos",
            "ALMUERZO" to "🍲 Restaurantes",
            "ONCE_COMERCIO" to "🍯 Cafeterías y Miel",
            "ALOJAMIENTO" to "🏡 Cabañas",
            "TODOS" to "📋 Ver Todos",
        )
        // Local copies let the item lambda capture these values rather than the builder instance.
        val uiState = uiState
        val onSelectCategoryFilter = onSelectCategoryFilter
        // One item per pair, so six chips. The click lambda is remembered per callback and key,
        // and is rebuilt only when either changes.
        lazyRow.items(
            count = items.size,
            itemContent = { i ->
                val (cat, label) = items[i]
                val selected = uiState.stageCategoryFilterOverride == cat
                val chipClick = remember(onSelectCategoryFilter, cat) {
                    { onSelectCategoryFilter(cat) }
                }
                Surface(
                    onClick = chipClick,
                    shape = RoundedCornerShape(50),
                    color = if (selected) Color(0xFF0F172A) else Color(0xFFF8FAFC),
                    border = BorderStroke(1.dp, if (!selected) BorderLight else Color(0xFF0F172A)),
                ) {
                    // The text switches to white on the dark selected fill so it stays readable.
                    Text(
                        text = label,
                        style = MaterialTheme.typography.labelLarge,
                        color = if (selected) Color.White else TextPrimary,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                    )
                }
            },
        )
    }
}
