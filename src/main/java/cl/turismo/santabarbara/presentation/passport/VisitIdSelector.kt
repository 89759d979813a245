/*
 * Maps a visit to its id, for use as a lazy-list item key.
 */
package cl.turismo.santabarbara.presentation.passport

import cl.turismo.santabarbara.data.remote.PassportVisitDto

internal object VisitIdSelector : (PassportVisitDto) -> Any {
    override fun invoke(value: PassportVisitDto): Any = value.id
}
