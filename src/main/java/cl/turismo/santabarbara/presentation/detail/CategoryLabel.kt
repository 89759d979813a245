/*
 * Renders a category's name as a small semibold text label, picking its color by whether the
 * category is shown as a subcategory.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/**
 * Callers cannot change size or spacing, since no Modifier parameter is taken.
 */
@Composable
fun CategoryLabel(category: Category, isSub: Boolean) {
    // The fixed 8dp by 3dp padding sets the label's inset.
    Text(
        text = category.name,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
        color = if (isSub) ElectricAzure else TextPrimary,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold
    )
}
