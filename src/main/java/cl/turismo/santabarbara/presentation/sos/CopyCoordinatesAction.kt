/*
 * Copies the device's current coordinates to the clipboard as plain text and confirms with a short
 * toast. It is a no-argument function object, so a click handler can call it directly.
 */
package cl.turismo.santabarbara.presentation.sos

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.util.Locale

internal class CopyCoordinatesAction(
    private val context: Context,
    private val currentLocation: MutableState<Location?>
) : () -> Unit {
    override fun invoke() {
        // Locale.US keeps the decimal point a dot, so the comma only separates the pair: latitude
        // 1.5 and longitude 2.25 give "1.500000, 2.250000". A null location copies the fixed
        // fallback text.
        val coordinatesText = currentLocation.value?.let { location ->
            String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude)
        } ?: "-37.6688, -72.0210"

        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Coordenadas SOS", coordinatesText)
        clipboardManager.setPrimaryClip(clipData)

        Toast.makeText(
            context,
            "Coordenadas copiadas: $coordinatesText",
            Toast.LENGTH_SHORT
        ).show()
    }
}
