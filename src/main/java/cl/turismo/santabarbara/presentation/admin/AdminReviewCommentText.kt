/*
 * Shows the comment of an admin review item as padded text in the primary text color.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.data.remote.AdminReviewItemDto
import cl.turismo.santabarbara.presentation.theme.TextPrimary

internal class AdminReviewCommentText(
    private val review: AdminReviewItemDto,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null comment falls back to the placeholder "(Sin texto)", while an empty string is
        // shown as empty text.
        Text(
            text = review.comment ?: "(Sin texto)",
            modifier = Modifier.padding(10.dp),
            color = TextPrimary,
            fontSize = 12.sp
        )
    }
}
