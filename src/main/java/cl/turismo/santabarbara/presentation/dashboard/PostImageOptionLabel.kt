/*
 * Draws an image option's name as padded text. The text is white when the new post's image URL
 * equals this option's url and TextPrimary otherwise.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary

class PostImageOptionLabel(
    private val uiState: DashboardUiState,
    private val url: String,
    private val name: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The match is exact string equality against the uiState snapshot given at construction.
        // For example, with newPostImageUrl "a.jpg" and url "a.jpg" the label is white, but "a.jpg
        // " with a trailing space stays TextPrimary.
        Text(
            text = name,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            color = if (uiState.newPostImageUrl == url) Color.White else TextPrimary, fontSize = 11.sp, fontWeight = FontWeight.Medium
        )
    }
}
