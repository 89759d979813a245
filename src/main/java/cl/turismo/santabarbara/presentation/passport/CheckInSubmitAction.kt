package cl.turismo.santabarbara.presentation.passport

import androidx.compose.runtime.MutableState

/**
 * Envío del check-in: arma la llamada a onSubmit según el método activo.
 *
 * Con el método "QR" se envía el token (sin espacios) y no el negocio; con cualquier otro
 * método se envía el negocio seleccionado y no el token. Un comentario en blanco se envía como null.
 */
internal class CheckInSubmitAction(
    private val onSubmit: (businessId: String?, qrToken: String?, method: String, rating: Int?, comment: String?) -> Unit,
    private val methodState: MutableState<String>,
    private val selectedBusinessIdState: MutableState<String>,
    private val qrTokenState: MutableState<String>,
    private val ratingState: MutableState<Int?>,
    private val commentState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The method must equal exactly "QR". Any other value, lowercase "qr" included, sends the
        // selected business id even when it is empty.
        val businessId = if (methodState.value == "QR") null else selectedBusinessIdState.value
        val qrToken = if (methodState.value == "QR") qrTokenState.value.trim() else null
        // Whitespace-only comments become null. Other comments are sent untrimmed, and the rating
        // may be null.
        onSubmit(
            businessId,
            qrToken,
            methodState.value,
            ratingState.value,
            commentState.value.ifBlank { null },
        )
    }
}
