package cl.turismo.santabarbara.presentation.passport

import androidx.compose.runtime.MutableState

/**
 * Selector de método de check-in: fija el método elegido al pulsar su botón.
 */
internal class CheckInMethodSelection(
    private val method: String,
    private val methodState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Any string is accepted. Only exactly "QR" changes what submit sends.
        methodState.value = method
    }
}
