/*
 * Turns a per-user content-type function into one that takes a list position, looking the user up
 * in items by index.
 */
package cl.turismo.santabarbara.presentation.admin

import cl.turismo.santabarbara.data.remote.AdminUserItemDto

internal class UsersTabIndexContentType(
    private val contentType: (AdminUserItemDto) -> Any?,
    private val items: List<AdminUserItemDto>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException instead of returning null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
