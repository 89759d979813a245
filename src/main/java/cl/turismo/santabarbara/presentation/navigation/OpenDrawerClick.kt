/*
 * Click handler that slides the navigation drawer open.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerClick(
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        // open() is a suspend call, so it runs in a coroutine started from the supplied scope.
        scope.launch {
            drawerState.open()
        }
    }
}
