/*
 * Shows the passport's four-tab selector inside a white, rounded, bordered surface. The selected
 * tab is read from the shared uiState. Each tab's click only forwards its PassportTab to
 * viewModel.setSelectedTab, so the highlight moves only after the view model publishes a new state
 * and this item recomposes. An instance holds both the state and the view model and is passed as a
 * lazy-list item body.
 */
package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.BorderLight

internal class PassportTabsSurface(
    private val uiState: State<PassportUiState>,
    private val viewModel: PassportViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            border = BorderStroke(1.dp, BorderLight)
        ) {
            // The indicator position comes from the enum ordinal. The Tab calls below must
            // therefore stay in the same order as the PassportTab constants, or the indicator will
            // sit under a different tab from the one styled as selected.
            TabRow(
                selectedTabIndex = uiState.value.selectedTab.ordinal,
                containerColor = Color.Transparent,
                divider = {}
            ) {
                // Selection styling compares each tab against its own constant rather than an
                // index, so only the indicator depends on the order of these calls.
                Tab(
                    selected = uiState.value.selectedTab == PassportTab.MAPA,
                    onClick = { viewModel.setSelectedTab(PassportTab.MAPA) },
                    text = { Text("Mapa") },
                    icon = { Icon(Icons.Default.Map, contentDescription = null, modifier = Modifier.size(20.dp)) }
                )
                Tab(
                    selected = uiState.value.selectedTab == PassportTab.WISHLIST,
                    onClick = { viewModel.setSelectedTab(PassportTab.WISHLIST) },
                    text = { Text("Wishlist") },
                    icon = { Icon(Icons.Default.Bookmark, contentDescription = null, modifier = Modifier.size(20.dp)) }
                )
                Tab(
                    selected = uiState.value.selectedTab == PassportTab.LOGROS,
                    onClick = { viewModel.setSelectedTab(PassportTab.LOGROS) },
                    text = { Text("Logros") },
                    icon = { Icon(Icons.Default.EmojiEvents, contentDescription = null, modifier = Modifier.size(20.dp)) }
                )
                Tab(
                    selected = uiState.value.selectedTab == PassportTab.HISTORIAL,
                    onClick = { viewModel.setSelectedTab(PassportTab.HISTORIAL) },
                    text = { Text("Historial") },
                    icon = { Icon(Icons.Default.History, contentDescription = null, modifier = Modifier.size(20.dp)) }
                )
            }
        }
    }
}
