/*
 * A no-argument click handler that closes the drawer and opens the provider camera screen.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProviderCameraClick(
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        // The drawer closes in a separate coroutine while navigation starts at once, and
        // launchSingleTop prevents a duplicate camera entry.
        scope.launch { drawerState.close() }
        navController.navigate(Screen.ProviderCamera.route) {
            launchSingleTop = true
        }
    }
}
