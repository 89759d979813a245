/*
 * Passes the selected user id to onAssign on confirm, and ignores the click while that id is
 * blank.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.runtime.MutableState

internal class AssignProviderConfirm(
    private val onAssign: (String) -> Unit,
    private val selectedUserId: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (selectedUserId.value.isNotBlank()) onAssign(selectedUserId.value)
    }
}
