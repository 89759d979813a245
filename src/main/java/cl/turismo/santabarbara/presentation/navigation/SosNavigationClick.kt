/*
 * Click handler that navigates to Sos without touching any drawer, reusing the entry if it is
 * already on top.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.navigation.NavHostController

class SosNavigationClick(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Sos.route) {
            launchSingleTop = true
        }
    }
}
