/*
 * Maps a passport badge to its id, for use as a lazy-list item key.
 */
package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportBadgeDto

internal object BadgeIdSelector : (PassportBadgeDto) -> Any {
    override fun invoke(value: PassportBadgeDto): Any = value.id
}
