/*
 * Builds the body of the app's side navigation drawer inside a parent column: a gradient branding
 * header, a scrolling list of destinations in the middle, and a footer with the update button and
 * fixed place and version text. The caller passes in all session and route facts. They decide
 * which sections appear and which row is highlighted. Nothing here reads auth or route state
 * itself. Every destination row follows the same steps: navigate with the same back-stack options,
 * then close the drawer, both inside a coroutine on the caller's scope. The update button's click
 * handler and content come from helpers that take the update view model and update state.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import cl.turismo.santabarbara.R
import cl.turismo.santabarbara.presentation.components.AppUpdateUiState
import cl.turismo.santabarbara.presentation.components.AppUpdateViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The ColumnScope receiver is what allows the middle column to use weight(1f): it takes all height
 * the header and footer leave, so the footer stays pinned at the bottom while the list scrolls.
 * isLoggedIn and isSuperadmin are checked separately, so the admin section shows whenever
 * isSuperadmin is true, whatever isLoggedIn says. A null currentRoute matches no route, so no row
 * is highlighted unless isDirectoryRoute is true.
 */
@Composable
internal fun ColumnScope.DrawerSheetContent(
    isLoggedIn: Boolean,
    currentRoute: String?,
    isSuperadmin: Boolean,
    isDirectoryRoute: Boolean,
    scope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState,
    appUpdateViewModel: AppUpdateViewModel,
    updateState: State<AppUpdateUiState>,
) {
    // Header del Drawer con Branding
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF0369A1),
                        Color(0xFF0D9488)
                    ),
                )
            )
            .padding(horizontal = 20.dp, vertical = 24.dp)
    ) {
        // The banner keeps its aspect ratio (Fit) inside a 44dp-high box that is 85% of the header
        // width, and it is pinned to the start edge rather than centred.
        Image(
            painter = painterResource(id = R.drawable.ic_santapp_banner),
            contentDescription = "Santapp",
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth(0.85f),
            alignment = Alignment.CenterStart,
            contentScale = ContentScale.Fit
        )
    }

    // Secciones del menú
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 16.dp)
    ) {
        // ─── 1. Home & Directorios (Visibles para Todos) ───
        Spacer(modifier = Modifier.height(12.dp))
        // Section label; the other section labels use the same 10sp bold, letter-spaced style and
        // change only the colour.
        Text(
            text = "EXPLORAR DESTINO",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
            color = Color(0xFF94A3B8),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )
        
        // The destinations of the bottom bar, in the same order, then Favoritos and Notificaciones,
        // which only this menu opens.
        val items = Screen.bottomNavItems + listOf(Screen.Favorites, Screen.Notifications)
        // Rows appear in list order. The bottom-bar destinations come first, so their order here
        // follows Screen.bottomNavItems.
        items.forEach { screen ->
            val selected = currentRoute == screen.route || (screen == Screen.Directory && isDirectoryRoute)
            // Every screen in items must have non-null icon and activeIcon, because the icon
            // lambda forces both with !!. A screen missing either one throws when its row is
            // composed. The selected flag picks the icon, the label weight and the selected
            // colours.
            NavigationDrawerItem(
                label = {
                    Text(
                        text = screen.title,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
                    )
                },
                selected = selected,
                onClick = {
                    scope.launch {
                        // popUpTo the graph's start destination with saveState pops everything
                        // above the start screen and saves the popped screens' state.
                        // launchSingleTop stops a second copy being pushed when the target is
                        // already on top. restoreState brings back state saved earlier for the
                        // target. Example: from start → Directory, choosing Favorites leaves start
                        // → Favorites. Going back to Directory from the drawer then restores its
                        // saved state instead of making a fresh one.
                        navController.navigate(screen.route) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                        // close() is a suspending call that runs the drawer's closing animation,
                        // which is why onClick launches a coroutine. It runs only after navigate
                        // has returned, so the drawer slides away over the new destination.
                        drawerState.close()
                    }
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                icon = {
                    Icon(
                        imageVector = if (selected) screen.activeIcon!! else screen.icon!!,
                        contentDescription = screen.title,
                        modifier = Modifier.size(22.dp)
                    )
                },
                colors = NavigationDrawerItemDefaults.colors(
                    selectedContainerColor = Color(0xFF1E293B),
                    unselectedContainerColor = Color.Transparent,
                    selectedTextColor = Color.White,
                    unselectedTextColor = Color(0xFFCBD5E1)
                )
            )
        }

        // The provider and account section is composed only for a logged-in user. When isLoggedIn
        // is false, the divider, label and both rows are left out, not just disabled.
        if (isLoggedIn) {
            // ─── 2. Proveedores & Mi Cuenta (Turista Autenticado) ───
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                color = Color(0xFF334155)
            )
            Text(
                text = "PRESTADORES & CUENTA",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = Color(0xFF94A3B8),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
            
            // Highlighting needs an exact route match. Screens reached from the dashboard under a
            // different route leave this row unselected.
            val isDashboardSelected = currentRoute == Screen.Dashboard.route
            NavigationDrawerItem(
                label = {
                    Text(
                        text = "Mi Panel de Turista"
                    )
                },
                selected = isDashboardSelected,
                onClick = {
                    scope.launch {
                        // Same back-stack options as the main list, so moving between drawer
                        // sections never builds up a deep stack.
                        navController.navigate(Screen.Dashboard.route) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                        drawerState.close()
                    }
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                icon = {
                    Icon(
                        imageVector = Icons.Filled.Dashboard,
                        contentDescription = "Mi Panel",
                        modifier = Modifier.size(22.dp)
                    )
                },
                colors = NavigationDrawerItemDefaults.colors(
                    selectedContainerColor = Color(0xFF1E293B),
                    unselectedContainerColor = Color.Transparent,
                    selectedTextColor = Color.White,
                    unselectedTextColor = Color(0xFFCBD5E1)
                )
            )

            // Highlighted only when the current route equals the provider camera route exactly.
            val isProviderCameraSelected = currentRoute == Screen.ProviderCamera.route
            NavigationDrawerItem(
                label = {
                    Text(
                        text = "Control de Aforos (IA)"
                    )
                },
                selected = isProviderCameraSelected,
                onClick = {
                    scope.launch {
                        // Navigates to the provider camera route with the shared options and then
                        // closes the drawer, in the same order as the other rows.
                        navController.navigate(Screen.ProviderCamera.route) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                        drawerState.close()
                    }
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                icon = {
                    Icon(
                        imageVector = Icons.Filled.Videocam,
                        contentDescription = "Control de Aforos",
                        modifier = Modifier.size(22.dp)
                    )
                },
                colors = NavigationDrawerItemDefaults.colors(
                    selectedContainerColor = Color(0xFF1E293B),
                    unselectedContainerColor = Color.Transparent,
                    selectedTextColor = Color.White,
                    unselectedTextColor = Color(0xFFCBD5E1)
                )
            )
        }

        // This section depends only on isSuperadmin. It is composed after the logged-in section,
        // so a user with both flags sees both sections in that order.
        if (isSuperadmin) {
            // ─── 3. Superadmin ───
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                color = Color(0xFF334155)
            )
            // The sky-blue label colour is reused as this row's unselected text colour, so the
            // admin section is set apart from the grey rows above.
            Text(
                text = "PANEL DE ADMINISTRACIÓN",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = Color(0xFF38BDF8),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
            // Exact route match, like the other single rows.
            val isAdminSelected = currentRoute == Screen.Admin.route
            NavigationDrawerItem(
                label = {
                    Text(
                        text = "Consola de Control"
                    )
                },
                selected = isAdminSelected,
                onClick = {
                    scope.launch {
                        // Shares the navigate-then-close sequence, so leaving the admin console
                        // for any other drawer destination pops back to the start destination
                        // first.
                        navController.navigate(Screen.Admin.route) {
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                        drawerState.close()
                    }
                },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                icon = {
                    Icon(
                        imageVector = Icons.Filled.AdminPanelSettings,
                        contentDescription = "Consola de Control",
                        modifier = Modifier.size(22.dp)
                    )
                },
                colors = NavigationDrawerItemDefaults.colors(
                    selectedContainerColor = Color(0xFF1E293B),
                    unselectedContainerColor = Color.Transparent,
                    selectedTextColor = Color.White,
                    unselectedTextColor = Color(0xFF38BDF8)
                )
            )
        }

        // ─── 4. Soporte SOS ───
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            color = Color(0xFF334155)
        )
        // The SOS section has no condition: it appears for every user, logged in or not. The red
        // label colour matches the row below.
        Text(
            text = "ASISTENCIA Y SEGURIDAD",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            color = Color(0xFFF87171),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )
        // Highlighted only when the current route is exactly the SOS route.
        val isSosSelected = currentRoute == Screen.Sos.route
        // Unlike the other rows, this one has a filled container even when unselected: a dark red
        // at 55% alpha. Selecting it switches to a solid darker red with white text.
        NavigationDrawerItem(
            label = {
                Text(
                    text = "Boton Pánico / SOS"
                )
            },
            selected = isSosSelected,
            onClick = {
                scope.launch {
                    // Uses the same back-stack options as every other row, so opening SOS from
                    // deep in another section still pops back to the start destination first.
                    navController.navigate(Screen.Sos.route) {
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        launchSingleTop = true
                        restoreState = true
                    }
                    drawerState.close()
                }
            },
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            icon = {
                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = "Panic SOS",
                    modifier = Modifier.size(22.dp)
                )
            },
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = Color(0xFF7F1D1D),
                unselectedContainerColor = Color(0xFF450A0A).copy(alpha = 0.55f),
                selectedTextColor = Color.White,
                unselectedTextColor = Color(0xFFFECACA)
            )
        )
    }

    // Pie de página del Drawer
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF020617))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Botón de actualización
        Surface(
            onClick = CheckUpdateClick(appUpdateViewModel),
            shape = RoundedCornerShape(10.dp),
            color = Color(0xFF1E293B),
            border = BorderStroke(1.dp, Color(0xFF334155))
        ) {
            // updateState is passed as a State rather than its value, so UpdateButtonContent
            // does the read itself and the update button can change without this caller reading
            // the value.
            UpdateButtonContent(updateState)()
        }

        // Fixed footer text. It sits below the scrolling list, so it stays visible however long
        // the menu grows.
        Text(
            text = "Santa Bárbara • Región del Biobío",
            color = Color(0xFF64748B),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
        // The version label is a literal string in this composable, so it changes only when this
        // text is edited.
        Text(
            text = "v1.4.0 Oficial",
            color = Color(0xFF475569),
            fontSize = 10.sp
        )
    }
}
