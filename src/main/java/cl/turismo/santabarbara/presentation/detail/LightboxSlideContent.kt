/*
 * Renders one slide of a photo lightbox over a near-opaque black backdrop. A counter and close
 * button run along the top, the current image is fitted into the middle three quarters of the
 * height, and wrap-around previous and next arrows appear only when there is more than one photo.
 * A card at the bottom shows the business name and the image caption. Every button only writes a
 * new value into the shared lightboxIndex state and never reads it back, so the caller must pass
 * currentImage and currentIdx in step with that index, with currentIdx inside allImages.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.BusinessImage

import coil.compose.AsyncImage

/**
 * Full-screen lightbox showing [currentImage] with a photo counter, close button,
 * previous/next arrows and a caption card.
 */
@Composable
internal fun LightboxSlideContent(
        currentImage: BusinessImage,
        currentIdx: Int,
        allImages: List<BusinessImage>,
        lightboxIndex: MutableState<Int>,
        business: Business,
) {
        // ── Full-screen image with overlays ──
        Box(
                modifier =
                        Modifier.fillMaxSize()
                                .background(Color.Black.copy(alpha = 0.94f))
        ) {
                // Top bar: counter + close
                Row(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .padding(horizontal = 16.dp, vertical = 20.dp)
                                        .align(Alignment.TopCenter),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                        // The counter sits in its own Column at the start of the SpaceBetween row,
                        // which pushes the close button to the far end.
                        Column {
                                // The counter is 1-based and pluralised on the list size:
                                // currentIdx 0 with 3 images gives "1 de 3 fotos", while a single
                                // image gives "1 de 1 foto".
                                Text(
                                        text =
                                                "${currentIdx + 1} de ${allImages.size} foto${if (allImages.size == 1) "" else "s"}",
                                        color = Color.White,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                )
                        }
                        // Closing writes -1 into the shared index instead of any valid position.
                        // This composable does not hide itself, so leaving the lightbox depends on
                        // how the owner of lightboxIndex treats -1.
                        IconButton(
                                onClick = { lightboxIndex.value = -1 },
                                modifier =
                                        Modifier.size(36.dp)
                                                .background(
                                                        Color.White.copy(alpha = 0.2f),
                                                        CircleShape
                                                )
                        ) {
                                // A text glyph is drawn in place of an icon, sized larger than the
                                // counter text so it fills the 36 dp circle.
                                Text("✕", color = Color.White, fontSize = 20.sp)
                        }
                }

                // Image
                AsyncImage(
                        model = currentImage.url,
                        contentDescription = currentImage.caption ?: "Foto ${currentIdx + 1}",
                        modifier =
                                Modifier.fillMaxWidth().fillMaxHeight(0.75f).align(Alignment.Center),
                        contentScale = ContentScale.Fit
                )

                // Navigation arrows
                if (allImages.size > 1) {
                        // Previous wraps around to the last image. With 4 images, currentIdx 0
                        // writes 3, and any other index writes currentIdx - 1. The size check
                        // above hides both arrows for a single image, where wrapping would only
                        // reselect index 0.
                        IconButton(
                                onClick = {
                                        lightboxIndex.value =
                                                if (currentIdx > 0) currentIdx - 1 else allImages.size - 1
                                },
                                modifier =
                                        Modifier.padding(start = 14.dp)
                                                .size(44.dp)
                                                .background(
                                                        Color.Black.copy(alpha = 0.55f),
                                                        CircleShape
                                                )
                                                .align(Alignment.CenterStart)
                        ) {
                                // The glyph is a single angle quote at 28 sp, centred in the 44 dp
                                // translucent circle that the modifier above anchors to the start
                                // edge.
                                Text(
                                        "‹",
                                        color = Color.White,
                                        fontSize = 28.sp,
                                        fontWeight = FontWeight.Bold
                                )
                        }
                        // Next wraps around to the first image. With 4 images, currentIdx 3 writes
                        // 0 and currentIdx 1 writes 2. Both arrows compute from currentIdx, not
                        // from lightboxIndex, so they rely on the caller keeping the two in step.
                        IconButton(
                                onClick = {
                                        lightboxIndex.value =
                                                if (currentIdx < allImages.size - 1) currentIdx + 1 else 0
                                },
                                modifier =
                                        Modifier.padding(end = 14.dp)
                                                .size(44.dp)
                                                .background(
                                                        Color.Black.copy(alpha = 0.55f),
                                                        CircleShape
                                                )
                                                .align(Alignment.CenterEnd)
                        ) {
                                // This mirrors the previous arrow's glyph, anchored to the end
                                // edge instead.
                                Text(
                                        "›",
                                        color = Color.White,
                                        fontSize = 28.sp,
                                        fontWeight = FontWeight.Bold
                                )
                        }
                }

                // Caption
                Surface(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .align(Alignment.BottomCenter)
                                        .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
                        shape = RoundedCornerShape(16.dp),
                        color = Color.Black.copy(alpha = 0.6f)
                ) {
                        // The caption card is aligned to the bottom of the Box and composed after
                        // the image, so it draws on top of the image wherever the two overlap.
                        Column(
                                modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                                // The business name appears on every slide, even when the image
                                // has no caption.
                                Text(
                                        text = business.name,
                                        color = Color.White,
                                        fontWeight = FontWeight.ExtraBold,
                                        fontSize = 16.sp
                                )
                                // A null, empty or whitespace-only caption skips both the spacer
                                // and the caption text, leaving only the name in the card.
                                if (!currentImage.caption.isNullOrBlank()) {
                                        // The 4 dp gap exists only when a caption follows, so a
                                        // name-only card has no trailing space.
                                        Spacer(Modifier.height(4.dp))
                                        // The isNullOrBlank check just above is what guards the !!
                                        // on caption.
                                        Text(
                                                text = currentImage.caption!!,
                                                color = Color.White.copy(alpha = 0.8f),
                                                fontSize = 13.sp,
                                                textAlign = TextAlign.Center
                                        )
                                }
                        }
                }
        }
}
