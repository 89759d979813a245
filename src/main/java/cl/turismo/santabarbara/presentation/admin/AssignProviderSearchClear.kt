/*
 * Resets the shared search query state to an empty string when invoked.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.runtime.MutableState

internal class AssignProviderSearchClear(
    private val searchQuery: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
