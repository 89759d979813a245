/*
 * Draws one category chip in a lazy row and reports taps to the view model. Its look depends on
 * whether the chip matches the selected category slug in the shared UI state. Reading
 * uiState.value inside the composable ties the chip to that state, so it redraws when the
 * selection changes.
 */
package cl.turismo.santabarbara.presentation.directory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.presentation.map.CategoryChipItem
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary

@Composable
internal fun LazyItemScope.DirectoryChipItem(index: Int, items: List<CategoryChipItem>, uiState: State<DirectoryUiState>, viewModel: DirectoryViewModel) {
    // Throws if index is outside items, so callers must pass only indices below the list size.
    val cat = items[index]
    // A chip with an empty id is selected only when no slug is selected; otherwise the match
    // ignores case, so slug "parques" selects a chip with id "PARQUES".
    val isSelected = if (cat.id.isEmpty()) uiState.value.selectedCategorySlug.isEmpty() else uiState.value.selectedCategorySlug.equals(cat.id, ignoreCase = true)
    val chipShape = RoundedCornerShape(16.dp)
    val chipColor = if (isSelected) ElectricAzure else Color.White
    val chipBorder = BorderStroke(1.dp, if (isSelected) ElectricAzure else BorderLight)
    // The id is passed as is, including an empty one, and onCategorySelected decides what that
    // selection means.
    Surface(modifier = Modifier.clickable(onClick = {
          viewModel.onCategorySelected(cat.id)
        }), shape = chipShape, color = chipColor, border = chipBorder) {
        Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Selection inverts the colors: the icon and text turn white on the azure fill;
            // otherwise the icon keeps the category color on white.
            Icon(imageVector = cat.composeIcon, contentDescription = cat.label, modifier = Modifier.size(15.dp), tint = if (isSelected) Color.White else cat.color)
            Text(text = cat.label, color = if (isSelected) Color.White else TextPrimary, fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium)
        }
    }
}
