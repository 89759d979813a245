/*
 * Renders a horizontal strip of photo cards, one for each BusinessImage in allImages. The class is
 * itself a function of LazyListScope, so a caller invokes it with a lazy row's scope and it
 * registers allImages.size items there. Each card stacks a cropped image, a darkening gradient,
 * optional badges and a caption label. Tapping a card reports an "image_click" hit to the view
 * model and then writes that card's index into the shared lightboxIndex state, the only state this
 * class changes.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.domain.model.BusinessImage
import cl.turismo.santabarbara.presentation.theme.BorderLight
import cl.turismo.santabarbara.presentation.theme.ChileCoral
import coil.compose.AsyncImage

// Row of photo cards; tapping one records a hit and opens the lightbox at that index.
internal class ImageRowContent(
    private val allImages: List<BusinessImage>,
    private val viewModel: BusinessDetailViewModel,
    private val lightboxIndex: MutableState<Int>,
) : (LazyListScope) -> Unit {
    /**
     * An empty allImages registers zero items, so nothing is drawn.
     */
    override fun invoke(lazyRow: LazyListScope) {
        // With key null, items are keyed by position, and the contentType lambda returns null for
        // every index, so all cards share one content type.
        lazyRow.items(
            count = allImages.size,
            key = null,
            contentType = { allImages[it]; null },
            itemContent = { index -> val image = allImages[index]
            Card(
                modifier = Modifier
                    .size(170.dp, 125.dp)
                    .clickable {
                        // The hit is recorded before the index is written; both happen on every
                        // tap, including repeated taps on the same card.
                        viewModel.recordHit("image_click")
                        // Writing the MutableState makes any composition that reads lightboxIndex
                        // recompose with the tapped position.
                        lightboxIndex.value = index
                    },
                shape = RoundedCornerShape(16.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                border = BorderStroke(1.dp, BorderLight)
            ) {
                // Box children draw in order, so each later child sits on top of the earlier ones.
                Box(modifier = Modifier.fillMaxSize()) {
                    // Only a null caption falls back here; with caption "" at index 2, the
                    // description stays "" while the label below shows "Foto 3".
                    val description = image.caption ?: "Foto ${index + 1}"
                    AsyncImage(
                        model = image.url, contentDescription = description, modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // The gradient runs from transparent at the top to 55% black at the bottom,
                    // darkening the area behind the white caption.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color.Transparent,
                                        Color.Black.copy(alpha = 0.55f)
                                    )
                                )
                            )
                    )
                    // The coral badge appears only for images flagged as the cover and has empty
                    // content.
                    if (image.isCover) {
                        Surface(
                            modifier = Modifier
                                .padding(6.dp)
                                .align(Alignment.TopStart),
                            shape = RoundedCornerShape(8.dp),
                            color = ChileCoral,
                            content = {})
                    }
                    // This 24 dp translucent circle is drawn on every card, in the top-end corner,
                    // with no content.
                    Surface(
                        modifier = Modifier
                            .padding(6.dp)
                            .size(24.dp)
                            .align(Alignment.TopEnd),
                        shape = CircleShape,
                        color = Color.Black.copy(alpha = 0.5f),
                        content = {}
                    )
                    // Null and blank captions both fall back to a one-based label, so index 0
                    // reads "Foto 1"; a single line is shown, ending in an ellipsis if too long.
                    Text(
                        text = image.caption?.takeIf { it.isNotBlank() } ?: "Foto ${index + 1}",
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            } },
        )
    }
}
