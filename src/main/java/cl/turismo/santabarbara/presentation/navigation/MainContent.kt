/*
 * Wires every screen's callbacks to the one controller, so opening a business, opening an event
 * and going back behave the same from every destination. The lambdas are built once and shared
 * across destinations. Directory arguments are read here and passed in as parameters. The ids of
 * detail and event detail stay in the back-stack entry and are never passed to their screens.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import cl.turismo.santabarbara.presentation.admin.AdminScreen
import cl.turismo.santabarbara.presentation.dashboard.DashboardScreen
import cl.turismo.santabarbara.presentation.detail.BusinessDetailScreen
import cl.turismo.santabarbara.presentation.directory.DirectoryScreen
import cl.turismo.santabarbara.presentation.events.EventDetailScreen
import cl.turismo.santabarbara.presentation.events.EventsScreen
import cl.turismo.santabarbara.presentation.favorites.FavoritesScreen
import cl.turismo.santabarbara.presentation.map.MapScreen
import cl.turismo.santabarbara.presentation.notifications.NotificationsScreen
import cl.turismo.santabarbara.presentation.passport.PassportScreen
import cl.turismo.santabarbara.presentation.planner.TripPlannerScreen
import cl.turismo.santabarbara.presentation.provider.ProviderCameraScreen
import cl.turismo.santabarbara.presentation.sos.SosScreen
import kotlinx.coroutines.CoroutineScope

/**
 * The NavHost of the shell: one destination for each route of [Screen] that has a screen, starting
 * at home. The directory takes the optional `category` and `query` that home's chips and search
 * send; detail and event detail take their ids as path arguments.
 */
@Composable
fun MainContent(
    innerPadding: PaddingValues,
    currentRoute: String?,
    controller: NavHostController,
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    // Keyed on the controller, so recompositions reuse the same callback objects, and a new
    // controller gets new callbacks rather than ones tied to the old one.
    val openDetail = remember(controller) { NavigateToDetail(controller) }
    val openEvent: (String) -> Unit = remember(controller) { { eventId -> controller.navigate(Screen.EventDetail.createRoute(eventId)) } }
    val openDashboard = remember(controller) { NavigateToDashboard(controller) }
    // popBackStack removes only the top entry; each screen given goBack returns to whatever opened
    // it.
    val goBack: () -> Unit = remember(controller) { { controller.popBackStack() } }
    // Keyed on all three values it is built from; a change in any of them rebuilds the home
    // content.
    val homeContent = remember(controller, scope, drawerState) { HomeComposableContent(controller, scope, drawerState) }

    NavHost(
        navController = controller,
        startDestination = Screen.Home.route,
        modifier = Modifier.padding(innerPadding)
    ) {
        // The remembered object is invoked with the destination's back-stack entry, inside the
        // NavHost's composable scope.
        composable(Screen.Home.route) { entry -> with(homeContent) { invoke(entry) } }
        composable(Screen.Map.route) { MapScreen(onBusinessClick = openDetail, onEventClick = openEvent) }
        composable(Screen.Planner.route) { TripPlannerScreen(onBusinessClick = openDetail) }
        // Passport and favorites both send their login prompt to the dashboard.
        composable(Screen.Passport.route) { PassportScreen(onBusinessClick = openDetail, onLoginClick = openDashboard) }
        composable(Screen.Events.route) { EventsScreen(onBusinessClick = openDetail, onEventClick = openEvent) }
        composable(Screen.Notifications.route) { NotificationsScreen(onBackClick = goBack) }
        composable(Screen.Favorites.route) { FavoritesScreen(onBusinessClick = openDetail, onLoginClick = openDashboard) }
        composable(Screen.Dashboard.route) {
            // Admin is opened only from here, pushed above the dashboard, so its back action
            // returns to the dashboard.
            DashboardScreen(onBackClick = goBack, onOpenAdminClick = { controller.navigate(Screen.Admin.route) })
        }
        composable(Screen.Admin.route) { AdminScreen(onBackClick = goBack) }
        composable(Screen.ProviderCamera.route) { ProviderCameraScreen() }
        composable(Screen.Sos.route) { SosScreen(onBackClick = goBack) }
        // Both arguments are nullable with a null default, so a bare directory route, as the
        // bottom bar sends, still matches. The current route here is this full pattern, not
        // Screen.Directory.route, so the bottom bar needs isDirectoryRoute to mark Directory
        // selected.
        composable(
            route = "${Screen.Directory.route}?category={category}&query={query}",
            arguments = listOf(
                navArgument("category") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("query") { type = NavType.StringType; nullable = true; defaultValue = null }
            )
        ) { entry ->
            DirectoryScreen(
                onBusinessClick = openDetail,
                initialCategory = entry.arguments?.getString("category"),
                initialQuery = entry.arguments?.getString("query")
            )
        }
        // The business id is declared as a required string but not handed to the screen.
        composable(
            route = Screen.Detail.route,
            arguments = listOf(navArgument("businessId") { type = NavType.StringType })
        ) { BusinessDetailScreen(onBackClick = goBack) }
        // openDetail lets an event lead to its business, pushing the business detail above the
        // event.
        composable(
            route = Screen.EventDetail.route,
            arguments = listOf(navArgument("eventId") { type = NavType.StringType })
        ) { EventDetailScreen(onBackClick = goBack, onBusinessClick = openDetail) }
    }
}
