/*
 * Holds ready-made Compose content for the events list screen: the top bar and its title, a live
 * badge label, the labels for the "see more" and business buttons, and a share icon. Each slot is
 * an object `val` that callers put into their own components, and the same lambda instance is
 * reused on every recomposition. The top bar builds on the title slot, and nothing else here
 * depends on another slot.
 */
package cl.turismo.santabarbara.presentation.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.ElectricAzure
import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/**
 * The opt-in is needed because Material3 marks TopAppBar and TopAppBarDefaults as experimental. It
 * applies to the whole object.
 */
@OptIn(ExperimentalMaterial3Api::class)
object EventsScreenSlots {
    internal val topBarTitle: @Composable (() -> Unit) =
        @Composable {
            Text(text = "Cartelera de Actividades", fontWeight = FontWeight.Bold, fontSize = 18.sp, color = TextPrimary)
        }

    internal val topBar: @Composable (() -> Unit) =
        @Composable {
            // The title reuses topBarTitle. Only the container color is overridden, and the bar's
            // other colors keep their defaults.
            TopAppBar(
                title = topBarTitle,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = SurfaceLight)
            )
        }

    internal val liveBadgeLabel: @Composable (() -> Unit) =
        @Composable {
            // The red dot is an emoji inside the string, so it keeps its own glyph colors.
            // Color.White applies only to the letters.
            Text(text = "🔴 EN VIVO", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp))
        }

    /**
     * `softWrap = false` together with `maxLines = 1` keeps the label on one line, so a narrow
     * button cuts it off rather than making it taller. The arrow comes after the text, while the
     * business slot puts its icon first.
     */
    internal val seeMoreButtonContent: @Composable ((RowScope) -> Unit) =
        @Composable { _: RowScope ->
            Text(text = "Ver más", fontWeight = FontWeight.Bold, fontSize = 12.sp, softWrap = false, maxLines = 1)
            Spacer(modifier = Modifier.width(4.dp))
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, modifier = Modifier.size(14.dp))
        }

    /**
     * The icon here is 15.dp and the gap is 4.dp, tighter than the 6.dp gaps on the detail
     * screen's buttons.
     */
    internal val businessButtonContent: @Composable ((RowScope) -> Unit) =
        @Composable { _: RowScope ->
            Icon(imageVector = Icons.Default.Storefront, contentDescription = null, modifier = Modifier.size(15.dp))
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = "Local", fontWeight = FontWeight.Bold, fontSize = 11.sp, softWrap = false, maxLines = 1)
        }

    internal val shareIcon: @Composable (() -> Unit) =
        @Composable {
            // This is a separate share icon from the one on the detail screen. It has a fixed
            // 17.dp size and an ElectricAzure tint, where the detail version uses the default size
            // and BiobioGreen, so changing one does not change the other.
            Icon(imageVector = Icons.Default.Share, contentDescription = "Compartir", modifier = Modifier.size(17.dp), tint = ElectricAzure)
        }
}
