/*
 * Builds the label of one admin tab from its title and, when items are pending, a circular count
 * badge. The selection state changes the colors of both and the weight of the title.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.TextSecondary

internal class AdminTabContent(
    private val tab: AdminTab,
    private val isSelected: Boolean,
    private val pendingBadge: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A selected tab uses CordilleraBlue with Black weight, and the others use
            // TextSecondary with Medium weight.
            Text(
                text = tab.title,
                color = if (isSelected) CordilleraBlue else TextSecondary,
                fontSize = 13.sp,
                fontWeight = if (isSelected) FontWeight.Black else FontWeight.Medium
            )

            // The badge appears only for a positive count, so zero or negative hides it; for
            // example, a count of 3 shows a circle holding "3".
            if (pendingBadge > 0) {
                // The background is CordilleraBlue when the tab is selected and a fixed ARGB color
                // otherwise; AdminPendingBadgeText draws the number.
                Surface(
                    color = if (isSelected) CordilleraBlue else Color(0xFFEF4444),
                    shape = CircleShape,
                    content = { AdminPendingBadgeText(pendingBadge)() }
                )
            }
        }
    }
}
