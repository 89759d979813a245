package cl.turismo.santabarbara.presentation.dashboard

import androidx.compose.runtime.MutableState
import kotlin.Unit

internal class CancelGoogleProfileChoiceAction(
    private val pendingGoogleIdToken: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        // Same effect as ClearPendingGoogleTokenAction: the pending token becomes null.
        pendingGoogleIdToken.value = null
    }
}
