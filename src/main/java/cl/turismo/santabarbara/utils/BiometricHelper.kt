/*
 * Checks for and runs a biometric prompt limited to BIOMETRIC_WEAK authenticators, reporting the
 * result through lambdas. Callers can use isBiometricAvailable as a gate, and then
 * showBiometricPrompt builds the prompt, attaches a callback and starts authentication.
 */
package cl.turismo.santabarbara.utils

import android.content.Context

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object BiometricHelper {

    fun isBiometricAvailable(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
        // Any other status, such as no hardware or nothing enrolled, yields false.
        return biometricManager.canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun showBiometricPrompt(
        activity: FragmentActivity,
        title: String = "Acceso Rápido Biométrico",
        subtitle: String = "Confirma tu huella dactilar para ingresar de inmediato",
        negativeButtonText: String = "Cancelar",
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Callbacks run on the main thread, so onSuccess and onError can update the UI directly.
        val executor = ContextCompat.getMainExecutor(activity)
        // The negative button text is mandatory here because no device-credential fallback is
        // allowed.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButtonText(negativeButtonText)
            .setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_WEAK
            )
            .build()

        val biometricPrompt = BiometricPrompt(activity, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    onSuccess()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // Omitir el error cuando el usuario cancela o pulsa el botón negativo
                    if (errorCode != BiometricPrompt.ERROR_USER_CANCELED && errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                        onError(errString.toString())
                    }
                }

                // Called for each rejected attempt while the prompt stays open, so onError can
                // fire several times before a final success or error.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    onError("Huella no reconocida. Inténtalo nuevamente.")
                }
            }
        )
        // Returns at once; the outcome arrives later through the callback above.
        biometricPrompt.authenticate(promptInfo)
    }
}
