/*
 * Supplies the planner entry as a lazy-list item: a full-width elevated card whose body comes from
 * plannerCardContent and whose tap calls onPlannerClick.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class HomeScreenPlannerContent(
    private val onPlannerClick: () -> Unit
) {
    /**
     * The lambda is built once per instance and is not keyed on any state, so the card changes
     * only if plannerCardContent does.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 6.dp)
                .clip(RoundedCornerShape(20.dp))
                .clickable { onPlannerClick() },
            shape = RoundedCornerShape(20.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
            content = plannerCardContent
        )
    }
}
