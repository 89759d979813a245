package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * The shared top bar of the bottom-nav screens that have none of their own: the menu opens the
 * drawer, SOS and the user button navigate. Draws nothing when showTopBar is false.
 */
@Composable
internal fun MainTopBar(
    showTopBar: Boolean,
    scope: CoroutineScope,
    drawerState: DrawerState,
    navController: NavHostController
) {
    if (showTopBar) {
        SmallTopBar(
            onMenuClick = remember(scope, drawerState) { OpenDrawerClick(scope, drawerState) },
            onSosClick = remember(navController) { SosNavigationClick(navController) },
            onUserClick = remember(navController) { DashboardNavigationClick(navController) }
        )
    }
}
