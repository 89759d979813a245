/*
 * Draws the inside of a row-shaped button that creates a post, swapping between a busy spinner and
 * an add icon with a label. The choice is made from DashboardUiState.isCreatingPost each time the
 * content composes.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * uiState is fixed when the instance is built, so a new instance must be made with each new state
 * for the content to change.
 */
internal class CreatePostButtonContent(
    private val uiState: DashboardUiState
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // While creating, only an 18 dp white spinner shows; the icon and text stay hidden until
        // isCreatingPost turns false.
        if (uiState.isCreatingPost) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            // The icon has no content description, since the text beside it names the action; a 6
            // dp spacer keeps the two apart.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "Publicar para Turistas",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
