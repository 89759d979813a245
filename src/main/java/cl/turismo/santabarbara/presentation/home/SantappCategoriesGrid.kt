/*
 * Draws the home screen's category section: a bold heading, then either a centred spinner or the
 * items passed in, laid out as a grid. Each cell is a round tinted icon over a short title. The
 * composable holds no state of its own and hands the tapped item back through onCategoryClick.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.map.SantappCategoryItem
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/**
 * The categories in rows of four. While the first load runs and nothing is there yet, a spinner
 * stands in for the grid.
 */
@Composable
internal fun SantappCategoriesGrid(
    categories: List<SantappCategoryItem>,
    isLoading: Boolean,
    onCategoryClick: (SantappCategoryItem) -> Unit
) {
    Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 22.dp)) {
        Text(
            text = "Explora por categoría",
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(12.dp))
        // Both conditions must hold. If isLoading is true but categories are already present, the
        // grid is drawn. If isLoading is false and the list is empty, neither spinner nor rows
        // appear, so only the heading remains.
        if (isLoading && categories.isEmpty()) {
            Box(Modifier.fillMaxWidth().height(90.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = Color(0xFF0284C7))
            }
        } else {
            // chunked(4) splits the list into rows. For example, 10 categories give rows of 4, 4
            // and 2, and the last row gets two weighted spacers at its end.
            categories.chunked(4).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each cell and each spacer takes weight 1f, so every cell gets a quarter of
                    // the row width after the three 8 dp gaps. clip comes before clickable, so the
                    // press ripple stays inside the 14 dp rounded corners.
                    row.forEach { cat ->
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(14.dp))
                                .clickable { onCategoryClick(cat) }
                                .padding(vertical = 6.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The circle is filled with the category's own colour at 15% alpha.
                            // The icon inside uses the same colour at full strength, so one colour
                            // per category sets both.
                            Box(
                                modifier = Modifier
                                    .size(54.dp)
                                    .background(cat.iconBgColor.copy(alpha = 0.15f), CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                // contentDescription is null because the title text below already
                                // names the category.
                                Icon(cat.icon, contentDescription = null, tint = cat.iconBgColor, modifier = Modifier.size(26.dp))
                            }
                            // The 6 dp gap between icon and title matches the 6 dp vertical
                            // padding of the cell.
                            Spacer(Modifier.height(6.dp))
                            // Titles wrap to at most two lines and end in an ellipsis beyond that,
                            // which keeps cell heights in a row bounded.
                            Text(
                                text = cat.title,
                                color = Color(0xFF334155),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    // Empty cells keep the last row's items the same width as the others.
                    repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}
