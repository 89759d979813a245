package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavHostController
import cl.turismo.santabarbara.presentation.components.AppUpdateUiState
import cl.turismo.santabarbara.presentation.components.AppUpdateViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The drawer sheet's content. The update state arrives as a value and is handed to
 * DrawerSheetContent as a State, which the update button reads itself.
 */
@Composable
internal fun ColumnScope.MainDrawerContent(
    isLoggedIn: Boolean,
    currentRoute: String?,
    isSuperadmin: Boolean,
    isDirectoryRoute: Boolean,
    scope: CoroutineScope,
    controller: NavHostController,
    drawerState: DrawerState,
    appUpdateViewModel: AppUpdateViewModel,
    updateState: AppUpdateUiState
) {
    DrawerSheetContent(
        isLoggedIn = isLoggedIn,
        currentRoute = currentRoute,
        isSuperadmin = isSuperadmin,
        isDirectoryRoute = isDirectoryRoute,
        scope = scope,
        navController = controller,
        drawerState = drawerState,
        appUpdateViewModel = appUpdateViewModel,
        updateState = rememberUpdatedState(updateState)
    )
}
