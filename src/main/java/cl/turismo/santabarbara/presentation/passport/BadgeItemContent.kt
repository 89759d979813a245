/*
 * Renders the badge at a given index of an untyped list as a BadgeCard, for use as a lazy-list
 * item content lambda.
 */
package cl.turismo.santabarbara.presentation.passport

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import cl.turismo.santabarbara.data.remote.PassportBadgeDto

internal class BadgeItemContent(
    private val items: List<*>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the element at this index is not a PassportBadgeDto.
        BadgeCard(
            item = items[index] as PassportBadgeDto,
        )
    }
}
