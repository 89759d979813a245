package cl.turismo.santabarbara.presentation.notifications

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary
import cl.turismo.santabarbara.presentation.theme.TextSecondary

/**
 * Each composable is stored once in a val, so every caller shares the same lambda instance.
 * recentHeader has a LazyItemScope receiver, so it can be used as item content in a lazy list. Every
 * color uses alpha 0xFF, which makes it fully opaque.
 */
object NotificationsFixedContent {
    // Top bar title of the notifications screen
    internal val title: @Composable () -> Unit = {
        Text(
            "Notificaciones",
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Back navigation icon of the top bar
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Volver",
            tint = Color(0xFF0F172A)
        )
    }

    // Section header above the recent notifications
    internal val recentHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            "RECIENTES",
            modifier = Modifier.padding(start = 4.dp, top = 8.dp),
            color = TextSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp
        )
    }
}
