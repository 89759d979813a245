package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/**
 * The five bottom-nav destinations, in the same order as the drawer. Directory is also selected on
 * its routes with arguments (isDirectoryRoute). Draws nothing when showBottomBar is false.
 */
@Composable
internal fun MainBottomBar(
    showBottomBar: Boolean,
    currentRoute: String?,
    isDirectoryRoute: Boolean,
    navController: NavHostController
) {
    if (!showBottomBar) return
    NavigationBar(
        containerColor = Color(0xFF0F172A),
        contentColor = Color.White
    ) {
        Screen.bottomNavItems.forEach { screen ->
            val selected = currentRoute == screen.route || (screen == Screen.Directory && isDirectoryRoute)
            NavigationBarItem(
                selected = selected,
                onClick = {
                    // Same back-stack rule as the drawer items: one entry per section, its state
                    // saved and restored.
                    navController.navigate(screen.route) {
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { ScreenIcon(screen, selected)() },
                label = { ScreenTitle(screen, selected)() },
                colors = NavigationBarItemDefaults.colors(
                    selectedTextColor = Color(0xFF38BDF8),
                    unselectedTextColor = Color(0xFF94A3B8),
                    indicatorColor = Color(0xFF1E293B)
                )
            )
        }
    }
}
