/*
 * Builds a search row with a search icon, a text field bound to the view model's searchTerm, a
 * clear button and a round filter toggle with a badge. Edits flow one way: each keystroke calls
 * onSearchTermChanged, and the field then shows whatever searchTerm the UI state holds. The toggle
 * flips areFiltersExpanded, which the caller owns, and that flag also drives the button's
 * background and icon.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

@Composable
internal fun SearchBarContent(
    activeFiltersCount: Int,
    uiState: State<MapUiState>,
    viewModel: MapViewModel,
    areFiltersExpanded: MutableState<Boolean>
) {
    Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Buscar",
                modifier = Modifier.size(18.dp),
                tint = BiobioGreen
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text area all the width the icons leave, which pushes the clear
            // and filter buttons to the end.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                // The hint is drawn under the field in the same Box and shows only while the term
                // is empty, because BasicTextField draws no placeholder of its own.
                if (uiState.value.searchTerm.isEmpty()) {
                    Text(
                        text = "Buscar comercio...",
                        color = TextSecondary,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The field holds no text of its own: if onSearchTermChanged does not update
                // searchTerm, the typed text does not show.
                BasicTextField(
                    value = uiState.value.searchTerm,
                    onValueChange = { viewModel.onSearchTermChanged(it) },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = TextPrimary, fontSize = 13.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(BiobioGreen)
                )
            }
            if (uiState.value.searchTerm.isNotEmpty()) {
                // Clearing uses the same onSearchTermChanged path as typing, passing an empty
                // string, which also hides this button.
                IconButton(onClick = { viewModel.onSearchTermChanged("") }, modifier = Modifier.size(28.dp)) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = "Limpiar búsqueda",
                        tint = TextSecondary
                    )
                }
            }

            // remember keeps one lambda across recompositions. The lambda reads and writes the
            // MutableState when clicked, so it flips the current value rather than a captured one.
            IconButton(
                onClick = remember { { areFiltersExpanded.value = !areFiltersExpanded.value } },
                modifier = Modifier
                    .size(32.dp)
                    .background(
                        color = when {
                            // Uses the same rule as the icon tint: the background is tinted when
                            // the panel is open or at least one filter is active.
                            areFiltersExpanded.value || activeFiltersCount > 0 -> BiobioGreen.copy(0.12f)
                            else -> Color.Transparent
                        },
                        shape = CircleShape
                    )
            ) {
                FilterButtonContent(activeFiltersCount, areFiltersExpanded)
            }
        }
}
