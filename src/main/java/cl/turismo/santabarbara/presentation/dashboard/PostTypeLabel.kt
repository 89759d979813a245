/*
 * Renders a post's type as a small, heavy, uppercase tag in CordilleraBlue.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.theme.CordilleraBlue

internal class PostTypeLabel(
    private val post: Post
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // uppercase() here is locale-independent, so any casing in post.type shows as capitals;
        // the post is read once, when the instance is built.
        Text(
            text = post.type.uppercase(),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = CordilleraBlue,
            fontSize = 9.sp,
            fontWeight = FontWeight.Black
        )
    }
}
