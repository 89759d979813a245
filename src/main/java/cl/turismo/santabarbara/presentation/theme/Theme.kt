/*
 * Wraps content in MaterialTheme with a single light color scheme; there is no dark or dynamic
 * variant, so the system dark setting does not change the colors.
 */
package cl.turismo.santabarbara.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not set here keep the lightColorScheme defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = ElectricAzure,
    onPrimary = SurfaceLight,
    secondary = ChileCoral,
    onSecondary = SurfaceLight,
    tertiary = FeaturedGold,
    background = BackgroundLight,
    onBackground = TextPrimary,
    surface = SurfaceLight,
    onSurface = TextPrimary
)

@Composable
fun TurismoTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = LightColorScheme,
        content = content
    )
}
