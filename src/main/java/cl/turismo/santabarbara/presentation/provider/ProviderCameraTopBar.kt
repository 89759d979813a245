/*
 * Shows the fixed white title bar of the provider photo screen; it takes no state and no actions.
 */
package cl.turismo.santabarbara.presentation.provider

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cl.turismo.santabarbara.presentation.theme.TextPrimary

/**
 * Barra superior de la pantalla de fotos del proveedor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProviderCameraTopBar() {
    // TopAppBar is experimental in Material 3, which is why the function opts in.
    TopAppBar(
        title = { Text("Fotos de mi Negocio", fontWeight = FontWeight.Bold, fontSize = 18.sp) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White, titleContentColor = TextPrimary)
    )
}
