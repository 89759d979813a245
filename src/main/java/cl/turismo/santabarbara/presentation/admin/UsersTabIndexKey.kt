/*
 * Turns a per-user key function into one that takes a list position, so each key comes from the
 * user at that index.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.data.remote.AdminUserItemDto

internal class UsersTabIndexKey(
    private val key: (AdminUserItemDto) -> Any,
    private val items: List<AdminUserItemDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
