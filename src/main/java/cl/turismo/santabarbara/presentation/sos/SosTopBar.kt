/*
 * Provides the two controls of the SOS top bar. One is a white back arrow that only forwards taps
 * to the caller's onBackClick. The other is a single action that dials 132 directly.
 */
package cl.turismo.santabarbara.presentation.sos

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cl.turismo.santabarbara.utils.IntentUtils

/**
 * The auto-mirrored arrow flips in right-to-left layouts; navigating back is left to the caller.
 */
@Composable
internal fun SosBackIcon(onBackClick: () -> Unit) {
    IconButton(onClick = onBackClick) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Volver",
            tint = Color.White
        )
    }
}

/**
 * The bar's one action dials Bomberos (132), the service its title names.
 */
@Composable
internal fun SosTopBarActions() {
    // The Context comes from the composition, so callers pass nothing in, and the click lambda
    // captures it for the dial.
    val context = LocalContext.current
    IconButton(onClick = { IntentUtils.makePhoneCall(context, "132") }) {
        Icon(
            imageVector = Icons.Default.LocalFireDepartment,
            contentDescription = "Llamar a Bomberos (132)",
            tint = Color.White
        )
    }
}
