/*
 * Renders the visit at a given index of an untyped list as a VisitHistoryCard, with its click sent
 * to the business callback.
 */
package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import cl.turismo.santabarbara.data.remote.PassportVisitDto

internal class VisitHistoryItemContent(
    private val items: List<*>,
    private val onBusinessClick: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the element at this index is not a PassportVisitDto.
        val visit = items[index] as PassportVisitDto
        // Keying remember on the visit and the callback keeps the same click object across
        // recompositions until either one changes.
        VisitHistoryCard(
            item = visit,
            onClick = remember(visit, onBusinessClick) { VisitBusinessClickAction(visit, onBusinessClick) },
        )
    }
}
