/*
 * Declares fixed, fully opaque colors as 0xAARRGGBB literals; Theme.kt builds its light Material
 * scheme from some of them.
 */
package cl.turismo.santabarbara.presentation.theme

import androidx.compose.ui.graphics.Color

// Tokens de color puros

// Paleta Primaria
val ElectricAzure = Color(0xFF2563EB)
val ElectricAzureDark = Color(0xFF1D4ED8)
val ElectricAzureLight = Color(0xFFEFF6FF)

val ChileCoral = Color(0xFFF97316)
val ChileCoralDark = Color(0xFFEA580C)
val ChileCoralLight = Color(0xFFFFF7ED)

val DeepNavy = Color(0xFF0B192C)
val SlateNavy = Color(0xFF1E293B)

// Paleta Secundaria
val BiobioGreen = Color(0xFF10B981)
val BiobioGreenDark = Color(0xFF047857)
val BiobioGreenLight = Color(0xFFECFDF5)

val CordilleraBlue = Color(0xFF0284C7)
val CordilleraBlueDark = Color(0xFF0369A1)
val CordilleraBlueLight = Color(0xFFE0F2FE)
val FeaturedGold = Color(0xFFF59E0B)
val FeaturedGoldLight = Color(0xFFFEF3C7)
/**
 * BackgroundLight and SurfaceLight become the scheme's background and surface, and SurfaceLight is
 * also used for text on primary and secondary.
 */
val BackgroundLight = Color(0xFFF8FAFC)
val SurfaceLight = Color(0xFFFFFFFF)

/**
 * TextPrimary is used for both onBackground and onSurface.
 */
val TextPrimary = Color(0xFF0F172A)
val TextSecondary = Color(0xFF64748B)
val BorderLight = Color(0xFFE2E8F0)
