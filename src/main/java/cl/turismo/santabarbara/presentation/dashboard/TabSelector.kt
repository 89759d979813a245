/*
 * Draws a scrollable row of tabs, one per DashboardTab constant, highlighting activeTab and
 * reporting taps through onSelect.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Pestañas del panel, en el orden de DashboardTab; cada una muestra el título de su constante.
 */
@Composable
internal fun TabSelector(activeTab: DashboardTab, onSelect: (DashboardTab) -> Unit) {
    // Using ordinal as the index works because the tabs are emitted from entries in declaration
    // order, so the indicator and the highlighted tab always match.
    ScrollableTabRow(
        selectedTabIndex = activeTab.ordinal,
        containerColor = Color.White,
        contentColor = CordilleraBlue,
        edgePadding = 0.dp
    ) {
        DashboardTab.entries.forEach { tab ->
            val isSelected = tab == activeTab
            Tab(
                selected = isSelected,
                onClick = { onSelect(tab) },
                text = {
                    Text(
                        tab.title, fontSize = 12.sp,
                        color = if (isSelected) CordilleraBlue else TextSecondary,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                }
            )
        }
    }
}
