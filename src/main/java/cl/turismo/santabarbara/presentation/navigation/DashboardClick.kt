/*
 * A no-argument click handler that closes the drawer and opens the dashboard route, reusing the
 * top entry if the dashboard is already there.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DashboardClick(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        // Closing runs in its own coroutine, so the navigation below does not wait for it.
        scope.launch { drawerState.close() }
        navController.navigate(Screen.Dashboard.route) {
            launchSingleTop = true
        }
    }
}
