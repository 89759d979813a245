/*
 * Suspends while the given drawer closes, so it must be called from a coroutine.
 */
package cl.turismo.santabarbara.presentation.navigation

import androidx.compose.material3.DrawerState

class DrawerCloser(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}
