/*
 * Runs Google sign-in as a suspend call and turns its Result into UI state. A token is stored in
 * the shared pending state, and a failure becomes a snackbar message.
 */
package cl.turismo.santabarbara.presentation.dashboard

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.credentials.exceptions.GetCredentialCancellationException
import cl.turismo.santabarbara.utils.GoogleAuthHelper

/** Inicia el flujo de Google Sign-In y actualiza pendingIdToken/snackbar. */
internal suspend fun runGoogleSignIn(
    context: Context,
    webClientId: String,
    pendingGoogleIdToken: MutableState<String?>,
    snackbarHostState: SnackbarHostState,
) {
    // Suspends until the helper returns a Result, which holds either the ID token string or an
    // error.
    val result = GoogleAuthHelper.signInWithGoogle(context, webClientId)
    result.onSuccess { pendingGoogleIdToken.value = it }
    result.onFailure { error ->
        if (error !is GetCredentialCancellationException) {
            // showSnackbar suspends until the message is dismissed or times out, so this function
            // returns only after that.
            snackbarHostState.showSnackbar(error.message ?: "Error al autenticar con Google")
        }
    }
}
