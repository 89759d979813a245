/*
 * Writes each typed query into the shared search state, so readers of that state recompose.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.runtime.MutableState

internal class AssignProviderSearchChange(
    private val searchQuery: MutableState<String>
) : (String) -> Unit {
    override fun invoke(query: String) {
        searchQuery.value = query
    }
}
