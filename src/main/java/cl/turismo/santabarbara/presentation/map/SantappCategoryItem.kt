/*
 * Describes one category entry: its title, icon, icon background colour, image URL and slug, plus
 * event and map flags that default to false.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class SantappCategoryItem(
    val title: String,
    val icon: ImageVector,
    val iconBgColor: Color,
    val imageUrl: String,
    val categorySlug: String,
    val isEvent: Boolean = false,
    val isMap: Boolean = false
)
