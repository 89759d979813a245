/*
 * Shows the standard search icon in the theme's TextSecondary colour. Its null content description
 * marks it as decorative.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import cl.turismo.santabarbara.presentation.theme.TextSecondary

internal object AdminSearchIconContent {
    @Composable
    fun Content() {
        Icon(Icons.Default.Search, null, tint = TextSecondary)
    }
}
