/*
 * A click handler for a drawer entry that closes the drawer in a coroutine and navigates to the
 * given screen.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ── Lambdas que encapsulan la navegación del drawer ──────────

class DrawerItemClick(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val screen: Screen,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        scope.launch { drawerState.close() }
        navController.navigate(screen.route) {
            // Pops back to the start destination and saves the popped entries' state, which
            // restoreState brings back when this screen is reopened, so switching entries does not
            // grow the back stack.
            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}
