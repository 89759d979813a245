/*
 * Click handler that closes the drawer and opens the Sos screen, keeping only one Sos entry on
 * top.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SosDrawerClick(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        // The close animation runs in its own coroutine, so navigation starts at once rather than
        // after it ends.
        scope.launch {
            drawerState.close()
        }
        navController.navigate(Screen.Sos.route) {
            launchSingleTop = true
        }
    }
}
