/*
 * Click handler that navigates to Dashboard, reusing it if it is already on top of the back stack.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.navigation.NavHostController

class DashboardNavigationClick(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Dashboard.route) {
            launchSingleTop = true
        }
    }
}
