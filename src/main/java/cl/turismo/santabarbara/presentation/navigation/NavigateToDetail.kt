/*
 * Navigates to a business's detail route as a String function object, and each call pushes a new
 * Detail entry.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.navigation.NavHostController

class NavigateToDetail(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(businessId: String) {
        navController.navigate(Screen.Detail.createRoute(businessId))
    }
}
