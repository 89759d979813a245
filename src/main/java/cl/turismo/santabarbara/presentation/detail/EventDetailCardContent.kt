/*
 * Draws the event detail card: a rounded, elevated card with a light surface colour, sized against
 * the available width and as tall as its content. All content is delegated to EventDetailBody.
 * That body receives the event, the shared selected-event state, the Android context and the
 * optional business unchanged.
 */
package cl.turismo.santabarbara.presentation.detail

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.presentation.theme.SurfaceLight

@Suppress("unused")
internal class EventDetailCardContent(
    private val event: Post,
    private val selectedEventForDetail: MutableState<Post?>,
    private val context: Context,
    private val business: Business?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Width is 92% of the available space, which is first capped at 480dp. A 400dp screen
        // gives a 368dp card; a 600dp screen gives about 442dp. Height follows the content.
        Card(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth(0.92f)
                .wrapContentHeight(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = SurfaceLight),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            // The MutableState itself is passed, not its current value, so writes made inside the
            // body reach the same selection the caller holds.
            EventDetailBody(event, selectedEventForDetail, context, business)
        }
    }
}
