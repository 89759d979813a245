/*
 * Draws one fixed-size banner, 280 by 160dp, from its parameters alone. It keeps no state. The
 * layers stack in order: the gradient background, an optional faded image, then a column with
 * badge, title, description and call to action. A click anywhere is forwarded to onClick
 * unchanged.
 */
package cl.turismo.santabarbara.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * A promo or event banner for the home's horizontal row: the gradient is the background, the
 * post's image (when there is one) shows faintly over it, and badge, title, text and call to
 * action sit on top. The whole card is one click target.
 */
@Composable
internal fun OfferBannerCard(
    badge: String,
    title: String,
    description: String,
    cta: String,
    imageUrl: String?,
    gradientColors: List<Color>,
    onClick: () -> Unit
) {
    // clip comes before background and clickable, so the gradient and the ripple both follow the
    // 20dp corners.
    Box(
        modifier = Modifier
            .width(280.dp)
            .height(160.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Brush.linearGradient(gradientColors))
            .clickable { onClick() }
    ) {
        // A null or blank imageUrl skips the image and leaves the gradient alone. Otherwise alpha
        // 0.3f keeps the gradient visible through the picture.
        if (!imageUrl.isNullOrBlank()) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().alpha(0.3f)
            )
        }
        Column(Modifier.padding(16.dp)) {
            // A translucent pill behind the badge text, which lets the gradient tint it.
            Surface(shape = RoundedCornerShape(8.dp), color = Color.White.copy(alpha = 0.2f)) {
                Text(
                    text = badge,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp
                )
            }
            Spacer(Modifier.size(8.dp))
            Text(
                text = title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = description,
                color = Color(0xFFE0F2FE),
                fontSize = 12.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // This weighted spacer takes whatever height is left inside the 160dp card, which
            // pushes the call to action to the bottom edge.
            Spacer(Modifier.weight(1f))
            // Example: cta "Ver oferta" renders as "Ver oferta →".
            Text(text = "$cta →", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}
