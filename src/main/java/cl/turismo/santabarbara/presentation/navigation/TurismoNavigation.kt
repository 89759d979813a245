/*
 * Builds the app's root shell: a modal navigation drawer wrapping a scaffold whose top bar, bottom
 * bar and content all follow the current navigation route. Login and role flags come from the
 * dashboard state, and update-dialog and toast behavior from the app-update state; both are read
 * as Compose state so the shell recomposes when they change. A lifecycle observer asks the update
 * view model to recheck on every resume. Route checks decide which bars show, and the same
 * controller, drawer state and coroutine scope are handed to the drawer, bars and content so they
 * act on one shared navigation and drawer state.
 */
package cl.turismo.santabarbara.presentation.navigation

import android.widget.Toast
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import cl.turismo.santabarbara.presentation.components.AppUpdateDialog
import cl.turismo.santabarbara.presentation.components.AppUpdateViewModel
import cl.turismo.santabarbara.presentation.dashboard.DashboardViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScaffold(
    navController: NavHostController = rememberNavController(),
    appUpdateViewModel: AppUpdateViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val updateState by appUpdateViewModel.uiState.collectAsState()
    val dashboardState by dashboardViewModel.uiState.collectAsState()
    // A logged-in session needs both the authenticated flag and a non-null user, so a stale flag
    // with no user counts as logged out.
    val isLoggedIn = dashboardState.isAuthenticated && dashboardState.user != null
    // The role is lowercased before the match, so "SuperAdmin" or "ADMIN" also grants the flag; a
    // null role yields null, which is not in the list.
    val isSuperadmin = isLoggedIn && dashboardState.user?.role?.lowercase() in listOf("admin", "superadmin")

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: if the owner changes, the old observer is removed in onDispose
    // before a new one is added, so resume checks never fire twice or outlive this composable.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                appUpdateViewModel.checkIfStaleOnResume(context)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Re-runs whenever the message changes. Clearing it after the toast sets the key back to null,
    // so a later identical message still counts as a change and shows again.
    LaunchedEffect(updateState.statusMessage) {
        val message = updateState.statusMessage
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            appUpdateViewModel.clearStatusMessage()
        }
    }

    // Copied to a local so the null check below smart-casts it for the dialog arguments.
    val update = updateState.availableUpdate
    if (updateState.showDialog && update != null) {
        val downloadUrl = appUpdateViewModel.buildDownloadUrl(update)
        AppUpdateDialog(
            state = updateState,
            update = update,
            resolvedDownloadUrl = downloadUrl,
            onInstall = { appUpdateViewModel.downloadAndInstallUpdate(context) },
            onOpenSettings = { appUpdateViewModel.openInstallPermissionSettings(context) },
            onDismiss = { appUpdateViewModel.dismissDialog() }
        )
    }

    // Prefix match covers directory routes that carry extra segments or arguments, e.g.
    // "directory/123", which would not equal any listed bottom-nav route.
    val isDirectoryRoute = currentRoute?.startsWith("directory") == true
    val isBottomNavRoute = currentRoute in Screen.bottomNavItems.map { it.route } || isDirectoryRoute
    val showBottomBar = isBottomNavRoute
    // Home and Planner keep the bottom bar but hide the shared top bar. For example, the Planner
    // route gives isBottomNavRoute true but showTopBar false.
    val showTopBar = isBottomNavRoute && currentRoute != Screen.Home.route && currentRoute != Screen.Planner.route

    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier.width(300.dp),
                drawerContainerColor = Color(0xFF0F172A),
                drawerContentColor = Color.White
            ) {
                MainDrawerContent(
                    isLoggedIn = isLoggedIn,
                    currentRoute = currentRoute,
                    isSuperadmin = isSuperadmin,
                    isDirectoryRoute = isDirectoryRoute,
                    scope = scope,
                    controller = navController,
                    drawerState = drawerState,
                    appUpdateViewModel = appUpdateViewModel,
                    updateState = updateState
                )
            }
        }
    ) {
        Scaffold(
            topBar = {
                MainTopBar(
                    showTopBar = showTopBar,
                    scope = scope,
                    drawerState = drawerState,
                    navController = navController
                )
            },
            bottomBar = {
                MainBottomBar(
                    showBottomBar = showBottomBar,
                    currentRoute = currentRoute,
                    isDirectoryRoute = isDirectoryRoute,
                    navController = navController
                )
            }
        ) { innerPadding ->
            MainContent(
                innerPadding = innerPadding,
                currentRoute = currentRoute,
                controller = navController,
                scope = scope,
                drawerState = drawerState
            )
        }
    }
}

/**
 * A white, flat-titled app bar with a menu button on the left and the SOS and user buttons on the
 * right, wired to the given click callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SmallTopBar(
    onMenuClick: () -> Unit,
    onSosClick: () -> Unit = {},
    onUserClick: () -> Unit
) {
    TopAppBar(
        title = {},
        modifier = Modifier.shadow(2.dp),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
            navigationIconContentColor = Color(0xFF0F172A),
            titleContentColor = Color(0xFF0F172A),
            actionIconContentColor = Color(0xFF0F172A)
        ),
        navigationIcon = {
            IconButton(onClick = onMenuClick) { Icon(Icons.Default.Menu, contentDescription = "Abrir menú") }
        },
        actions = {
            IconButton(onClick = onSosClick) { Icon(Icons.Default.Emergency, contentDescription = "SOS") }
            IconButton(onClick = onUserClick) { Icon(Icons.Default.Person, contentDescription = "Mi cuenta") }
        }
    )
}
