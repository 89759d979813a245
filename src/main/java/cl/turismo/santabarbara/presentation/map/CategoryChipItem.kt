/*
 * Bundles an id, a label, a Compose icon and a colour into one immutable value with value-based
 * equality.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class CategoryChipItem(
    val id: String,
    val label: String,
    val composeIcon: ImageVector,
    val color: Color
)
