/*
 * Clears the shared selection by writing null into the state holder, so readers of that state see
 * no selected event.
 */
package cl.turismo.santabarbara.presentation.detail

import androidx.compose.runtime.MutableState
import cl.turismo.santabarbara.domain.model.Post

internal class ClearSelectedEventAction(
    private val selectedEventForDetail: MutableState<Post?>,
) : () -> Unit {
    override fun invoke() {
        selectedEventForDetail.value = null
    }
}
