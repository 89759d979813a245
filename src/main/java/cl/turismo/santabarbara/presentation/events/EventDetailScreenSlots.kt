/*
 * Holds ready-made Compose content for the event detail screen: the back and share icons, a
 * special-location badge label, labels for the map, WhatsApp and call buttons, and the photo
 * lightbox controls. Each slot is a `val` in an object, so it is built once and the same lambda is
 * passed on every recomposition. Callers give these values to their own buttons and layouts. The
 * object holds no state and needs no calls in a set order.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.BiobioGreen
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.TextPrimary

object EventDetailScreenSlots {
    /**
     * The icon has no text beside it, so the "Volver" description is the only label that
     * accessibility services can read.
     */
    internal val backIcon: @Composable (() -> Unit) =
        @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Volver",
                tint = TextPrimary
            )
        }

    internal val shareIcon: @Composable (() -> Unit) =
        @Composable {
            Icon(
                imageVector = Icons.Default.Share,
                contentDescription = "Compartir",
                tint = BiobioGreen
            )
        }

    /**
     * The RowScope comes in as an ordinary parameter and is ignored. Kotlin lets a `(RowScope) ->
     * Unit` value stand where a `RowScope.() -> Unit` slot is expected, such as a button's
     * content. Because the scope is discarded, Row-only modifiers like `weight` cannot be used
     * inside.
     */
    internal val backButtonLabel: @Composable ((RowScope) -> Unit) =
        @Composable { _: RowScope ->
            Text(text = "Volver", fontWeight = FontWeight.Bold)
        }

    internal val customLocationBadgeLabel: @Composable (() -> Unit) =
        @Composable {
            // The badge uses a fixed hex color rather than a theme color, so it looks the same
            // under any theme. The padding gives the small 10.sp text room inside whatever
            // background the caller draws.
            Text(text = "Ubicación especial", color = Color(0xFFBE123C), fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp))
        }

    /**
     * The icon's description is null because the "Google Maps" text next to it already names the
     * action. This keeps screen readers from announcing it twice.
     */
    internal val googleMapsButtonContent: @Composable ((RowScope) -> Unit) =
        @Composable { _: RowScope ->
            Icon(imageVector = Icons.Default.Navigation, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "Google Maps", fontWeight = FontWeight.Bold, fontSize = 12.sp, maxLines = 1)
        }

    /**
     * Waze sets ElectricAzure on both the icon and the text. The Google Maps slot sets no color
     * and takes the content color of the button around it.
     */
    internal val wazeButtonContent: @Composable ((RowScope) -> Unit) =
        @Composable { _: RowScope ->
            Icon(imageVector = Icons.Default.DirectionsCar, contentDescription = null, modifier = Modifier.size(16.dp), tint = ElectricAzure)
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "Waze", fontWeight = FontWeight.Bold, fontSize = 12.sp, maxLines = 1, color = ElectricAzure)
        }

    /**
     * The WhatsApp and call labels use 13.sp, while the two map labels use 12.sp.
     */
    internal val whatsAppButtonContent: @Composable ((RowScope) -> Unit) =
        @Composable { _: RowScope ->
            Icon(imageVector = Icons.Default.Phone, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "WhatsApp", fontWeight = FontWeight.Bold, fontSize = 13.sp, maxLines = 1)
        }

    internal val callButtonContent: @Composable ((RowScope) -> Unit) =
        @Composable { _: RowScope ->
            Icon(imageVector = Icons.Default.Call, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = "Llamar", fontWeight = FontWeight.Bold, fontSize = 13.sp, maxLines = 1)
        }

    /**
     * Like the other two lightbox icons, this is tinted plain white no matter what the theme is.
     */
    internal val lightboxCloseIcon: @Composable (() -> Unit) =
        @Composable {
            Icon(imageVector = Icons.Default.Close, contentDescription = "Cerrar", tint = Color.White)
        }

    internal val previousPhotoIcon: @Composable (() -> Unit) =
        @Composable {
            // AutoMirrored arrows flip in right-to-left layouts, so "previous" and "next" keep
            // pointing the right way.
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Anterior", tint = Color.White)
        }

    internal val nextPhotoIcon: @Composable (() -> Unit) =
        @Composable {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowForward, contentDescription = "Siguiente", tint = Color.White)
        }
}
