/*
 * Renders a city chip label that adds the count in parentheses only when it is positive: count 3
 * gives "city (3)", count 0 gives just "city".
 */
package cl.turismo.santabarbara.presentation.map

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class CityChipLabel(
    private val count: Int,
    private val city: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = if (count > 0) "$city ($count)" else city,
            fontSize = 12.sp,
        )
    }
}
