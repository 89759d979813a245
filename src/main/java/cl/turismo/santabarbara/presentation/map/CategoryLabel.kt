/*
 * Draws a category chip's label text at 12sp, as a function object that fits a label slot.
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Label composable for a category chip. */
internal class CategoryLabel(private val cat: CategoryChipItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = cat.label,
            fontSize = 12.sp
        )
    }
}
