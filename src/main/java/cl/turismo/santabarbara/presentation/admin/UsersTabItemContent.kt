/*
 * Renders the user at a list position as an admin card, binding both card actions to that user
 * before handing them to the supplied callbacks.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cl.turismo.santabarbara.data.remote.AdminUserItemDto

internal class UsersTabItemContent(
    private val items: List<AdminUserItemDto>,
    private val onChangeRoleClick: (AdminUserItemDto) -> Unit,
    private val onToggleActive: (String, Boolean) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The user is looked up on each invocation, so both lambdas below capture the item at this
        // index when the card is composed.
        val user = items[index]
        AdminUserCard(
            user = user,
            onChangeRoleClick = { onChangeRoleClick(user) },
            onToggleActive = { onToggleActive(user.id, !user.isActive) },
        )
    }
}
