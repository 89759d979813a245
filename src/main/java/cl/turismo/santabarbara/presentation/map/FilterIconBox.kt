/*
 * Chooses the filter toggle's icon, spoken description and tint from the expanded flag and the
 * active filter count. It only reads the shared state and never writes it.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterListOff
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextSecondary

@Composable
internal fun BoxScope.FilterIconBox(
    activeFiltersCount: Int,
    areFiltersExpanded: MutableState<Boolean>
) {
    val expanded = areFiltersExpanded.value
    val icon = if (expanded) Icons.Default.FilterListOff else Icons.Default.Tune
    val description = if (expanded) "Ocultar filtros" else "Mostrar filtros"
    // Green when the panel is open or any filter is active. For example, a collapsed panel with 2
    // filters stays green, and only a collapsed panel with 0 filters uses TextSecondary.
    val tint = if (expanded || activeFiltersCount > 0) BiobioGreen else TextSecondary
    Icon(
        imageVector = icon,
        contentDescription = description,
        modifier = Modifier.size(18.dp),
        tint = tint
    )
}
