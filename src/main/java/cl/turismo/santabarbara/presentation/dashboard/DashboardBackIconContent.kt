/*
 * Holds a back callback and draws it as a rounded back-arrow icon button when invoked.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/** Botón de retroceso del TopAppBar. */
internal class DashboardBackIconContent(private val onBackClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        // Each click calls onBackClick directly; the icon's description is null, so it carries no
        // accessibility label.
        IconButton(onClick = onBackClick) { Icon(Icons.Rounded.ArrowBack, null) }
    }
}
