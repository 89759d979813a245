/*
 * Renders one post of a lazy list as a full-width white card with 18dp rounded corners and 2dp
 * elevation. It looks the post up by index and hands it, with the approve and reject callbacks, to
 * PostCardContent for the card body.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cl.turismo.santabarbara.domain.model.Post

class PostsTabItemContent(
    private val items: List<Post>,
    private val onApprove: (String) -> Unit,
    private val onReject: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index is read straight from items, so it must lie within that list, or the lookup
        // throws.
        val post = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) { PostCardContent(post, onApprove, onReject) }
    }
}
