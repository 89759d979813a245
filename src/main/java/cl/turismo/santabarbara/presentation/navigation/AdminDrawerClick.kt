/*
 * Click handler, usable as a plain () -> Unit, that closes the drawer and goes to the Admin
 * screen.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdminDrawerClick(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        // close() suspends while it animates, so it runs in its own coroutine and the navigation
        // below starts without waiting for it.
        scope.launch {
            drawerState.close()
        }
        navController.navigate(Screen.Admin.route) {
            launchSingleTop = true
        }
    }
}
