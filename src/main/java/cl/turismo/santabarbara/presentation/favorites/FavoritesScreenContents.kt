/*
 * Defines composable lambdas for the favorites screen: a bold title, a top app bar that shows it
 * on SurfaceLight, and white bold login-button text.
 */
package cl.turismo.santabarbara.presentation.favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import cl.turismo.santabarbara.presentation.theme.SurfaceLight
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/**
 * Title content handed to the TopAppBar in favoritesTopBar.
 */
internal val favoritesTopBarTitle: @Composable () -> Unit = { Text("Favoritos Guardados", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold) }

/**
 * The opt-in is required because Material 3 marks TopAppBar experimental; title styling lives in
 * favoritesTopBarTitle.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val favoritesTopBar: @Composable () -> Unit = { TopAppBar(title = favoritesTopBarTitle, colors = TopAppBarDefaults.topAppBarColors(containerColor = SurfaceLight)) }

/**
 * The RowScope receiver lets this lambda fill a Material button's row-shaped content slot
 * directly.
 */
internal val loginButtonContent: @Composable RowScope.() -> Unit = { Text("Iniciar Sesión", color = Color.White, fontWeight = FontWeight.Bold) }
