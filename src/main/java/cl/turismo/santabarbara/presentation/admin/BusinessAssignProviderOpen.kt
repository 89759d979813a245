/*
 * Stores the given business in the shared nullable state, replacing any business held before;
 * Compose readers of that state recompose.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.runtime.MutableState
import cl.turismo.santabarbara.domain.model.Business

internal class BusinessAssignProviderOpen(
    private val businessForAssignProvider: MutableState<Business?>
) : (Business) -> Unit {
    override fun invoke(business: Business) {
        businessForAssignProvider.value = business
    }
}
