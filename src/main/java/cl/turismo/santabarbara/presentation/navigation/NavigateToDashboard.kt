/*
 * Navigates to the dashboard as a no-argument function object, and single-top avoids a duplicate
 * dashboard on top.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.navigation.NavHostController

class NavigateToDashboard(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Dashboard.route) { launchSingleTop = true }
    }
}
