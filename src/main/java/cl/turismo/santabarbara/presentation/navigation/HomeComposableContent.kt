/*
 * Connects the home screen's callbacks to navigation. Each click navigates the shared controller
 * to a route built from Screen, and the menu click opens the drawer on the given coroutine scope.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import cl.turismo.santabarbara.presentation.home.HomeScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeComposableContent(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        HomeScreen(
            onBusinessClick = { businessId -> navController.navigate(Screen.Detail.createRoute(businessId)) },
            onDashboardClick = { navController.navigate(Screen.Dashboard.route) },
            onEventsClick = { navController.navigate(Screen.Events.route) },
            onMapClick = { navController.navigate(Screen.Map.route) },
            onSosClick = { navController.navigate(Screen.Sos.route) },
            onPlannerClick = { 
                navController.navigate(Screen.Planner.route) {
                    // launchSingleTop stops repeated taps from stacking a second Planner entry
                    // when Planner is already on top.
                    launchSingleTop = true
                }
            },
            onCategoryClick = { categoryId ->
                navController.navigate(Screen.Directory.createRoute(category = categoryId)) {
                    // Pops back to the graph's start destination and saves the state of the popped
                    // screens, so browsing by category replaces the stack instead of deepening it.
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                }
            },
            onSearchClick = { searchQuery ->
                navController.navigate(Screen.Directory.createRoute(query = searchQuery)) {
                    // Uses the same back stack handling as category clicks, so a search never
                    // piles Directory entries above the start destination.
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                }
            },
            onMenuClick = { scope.launch { drawerState.open() } }
        )
    }
}
