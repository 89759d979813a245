/*
 * Click handler for Google sign-in. It checks the web client ID and, if the ID is present,
 * launches runGoogleSignIn in the given coroutine scope so that the click returns at once.
 */
package cl.turismo.santabarbara.presentation.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Acción al hacer clic en "Continuar con Google": valida client ID y lanza el flujo. */
internal class DashboardGoogleSignInClick(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val pendingGoogleIdToken: MutableState<String?>,
    private val snackbarHostState: SnackbarHostState,
) : (String) -> Unit {
    override fun invoke(role: String) {
        val webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
        // A blank ID shows a long toast asking for the client ID and returns without launching
        // anything.
        if (webClientId.isBlank()) {
            Toast.makeText(
                context,
                "Google Sign-In: Añade GOOGLE_CLIENT_ID (Web Client ID) en el archivo .env para iniciar sesión.",
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        // The scope owns this coroutine, so cancelling the scope also cancels a sign-in that is
        // still running.
        coroutineScope.launch {
            runGoogleSignIn(context, webClientId, pendingGoogleIdToken, snackbarHostState)
        }
    }
}
