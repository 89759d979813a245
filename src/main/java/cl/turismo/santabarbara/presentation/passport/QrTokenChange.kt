package cl.turismo.santabarbara.presentation.passport

import androidx.compose.runtime.MutableState

/**
 * Campo QR del check-in: guarda el token escrito por el usuario.
 */
internal class QrTokenChange(
    private val qrTokenState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(token: String) {
        // The token is stored untrimmed. It is trimmed only when the check-in is submitted.
        qrTokenState.value = token
    }
}
