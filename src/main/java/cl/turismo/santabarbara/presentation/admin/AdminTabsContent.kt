/*
 * Draws one tab for each AdminTab value, reading the admin UI state on every recomposition and
 * sending clicks to the view model's selectTab. The class itself implements a composable lambda,
 * so it can fill any @Composable () -> Unit slot. The selected tab gets bold text, and pending
 * counts for reviews and businesses appear as badges.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

/** Pestañas del panel de administración, con contador de pendientes en Reseñas y Negocios. */
private class AdminTabsContent(
    private val uiState: State<AdminUiState>,
    private val viewModel: AdminViewModel
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Tabs follow the enum's declaration order; adding an AdminTab value breaks compilation
        // until the label when below covers it.
        for (tab in AdminTab.values()) {
            val selected = uiState.value.activeTab == tab
            val badgeCount = when (tab) {
                // A null reviewCounts gives 0, so no badge shows.
                AdminTab.REVIEWS -> uiState.value.reviewCounts?.pending ?: 0
                // Status matches PENDIENTE in any letter case; a null status never counts, since
                // null == true is false.
                AdminTab.BUSINESSES -> uiState.value.rawBusinesses.count { it.status?.equals("PENDIENTE", ignoreCase = true) == true }
                else -> 0
            }
            Tab(
                selected = selected,
                onClick = { viewModel.selectTab(tab) },
                text = {
                    BadgedBox(badge = {
                        if (badgeCount > 0) {
                            // Counts above 99 are capped, so 150 shows "99+" while 99 shows "99";
                            // a count of zero draws no badge at all.
                            Badge { Text(if (badgeCount > 99) "99+" else badgeCount.toString()) }
                        }
                    }) {
                        Text(
                            text = when (tab) {
                                AdminTab.USERS -> "Usuarios"
                                AdminTab.POSTS -> "Publicaciones"
                                AdminTab.REVIEWS -> "Reseñas"
                                AdminTab.BUSINESSES -> "Negocios"
                                AdminTab.METRICS -> "Métricas"
                            },
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                }
            )
        }
    }
}
