/*
 * Obtains a Google ID token through the Android Credential Manager and returns it wrapped in a
 * Result. signInWithGoogle checks the client ID and resolves an Activity from the given context.
 * It then passes up to two credential options in turn to tryCredentialOption. That method runs a
 * single request and maps each outcome to either the token or a failure. The object keeps no state
 * between calls.
 */
package cl.turismo.santabarbara.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialOption
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlin.coroutines.cancellation.CancellationException

object GoogleAuthHelper {

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. It returns null when it
     * meets a context that is not a wrapper or a wrapper with a null base. An Activity passed in
     * directly is returned unchanged.
     */
    private fun findActivity(context: Context): Activity? {
        var ctx = context
        while (ctx !is Activity) {
            ctx = (ctx as? ContextWrapper)?.baseContext ?: return null
        }
        return ctx
    }

    /**
     * Intenta primero [GetSignInWithGoogleOption] (selector de cuentas); si falla sin que el
     * usuario haya cancelado, reintenta con [GetGoogleIdOption] sin filtrar por cuentas autorizadas.
     */
    suspend fun signInWithGoogle(context: Context, serverClientId: String): Result<String> {
        // A blank ID, whether empty or whitespace only, fails before any Credential Manager call
        // is made.
        if (serverClientId.isBlank()) {
            return Result.failure(
                IllegalStateException(
                    "GOOGLE_CLIENT_ID no configurado. Añade tu Web Client ID en el archivo .env."
                )
            )
        }
        val activity = findActivity(context)
        // Both requests use the Activity whenever one is found in the wrapper chain; otherwise
        // they use the original context.
        val credentialContext = activity ?: context
        val credentialManager = CredentialManager.create(credentialContext)

        val signInWithGoogle = GetSignInWithGoogleOption.Builder(serverClientId).build()
        val first = tryCredentialOption(credentialManager, credentialContext, signInWithGoogle)
        // A token from the first option is returned at once and the second request is never made.
        if (first.isSuccess) return first

        val firstEx = first.exceptionOrNull()
        // A user cancellation ends the flow here. Every other failure falls through to the second
        // option.
        if (firstEx is GetCredentialCancellationException) {
            return Result.failure(firstEx)
        }

        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(serverClientId)
            .setAutoSelectEnabled(false)
            .build()

        // The second attempt's result is returned as is, and the first attempt's error is
        // discarded.
        return tryCredentialOption(credentialManager, credentialContext, googleIdOption)
    }

    private suspend fun tryCredentialOption(
        credentialManager: CredentialManager,
        activityOrContext: Context,
        option: CredentialOption
    ): Result<String> {
        return try {
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(option)
                .build()

            val result = credentialManager.getCredential(activityOrContext, request)
            val credential = result.credential

            // Only Google ID token custom credentials are accepted. Any other credential type
            // becomes a failure whose message names that type.
            if (credential is CustomCredential &&
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                Result.success(googleIdTokenCredential.idToken)
            } else {
                Result.failure(IllegalStateException("Tipo de credencial no reconocido: ${credential.type}"))
            }
        } catch (e: GetCredentialCancellationException) {
            // Cancellation is returned unwrapped so that signInWithGoogle can recognise it by type
            // and skip the retry.
            Result.failure(e)
        } catch (e: NoCredentialException) {
            Result.failure(
                Exception(
                    "No se encontraron cuentas de Google disponibles o el cliente OAuth Android " +
                        "(turmis.s_b_2026 / SHA-1) no coincide en Google Cloud Console.",
                    e
                )
            )
        } catch (e: GetCredentialException) {
            // The message includes the error type, and it falls back to message when errorMessage
            // is null.
            Result.failure(
                Exception(
                    "Error Google (${e.type}): ${e.errorMessage ?: e.message}",
                    e
                )
            )
        } catch (e: CancellationException) {
            // The caller's cancellation ends the sign-in; it is not a failure to retry.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as one raised while reading the credential data, becomes a
            // failure instead of propagating.
            Result.failure(e)
        }
    }
}
